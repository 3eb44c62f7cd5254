package app.content;

import app.util.AppExecutors;
import app.util.ProgressCallbacks;
import app.packagesource.PackageSourceRefresher;
import app.packagesource.RefreshResult;

import android.app.Application;

import androidx.lifecycle.w_2;

import internal.Checks;

/**
 * Coordinates loading the package sources and displaying their results on the main thread.
 */
public final class ContentViewModel extends androidx.lifecycle.a_2 {
    private final w_2 results;

    private final w_2 loading;
    private boolean refreshing;
    private boolean requested;

    public ContentViewModel(Application application) {
        super(application);
        Checks.checkParameter(application, "application");
        this.results = new w_2();
        this.loading = new w_2();
    }
    private static final void loadInBackground(ContentViewModel contentViewModel) {
        Checks.checkParameter(contentViewModel, "this$0");
        RefreshResult refreshResult = PackageSourceRefresher.refreshAll(contentViewModel.e());
        // The result is handed to the main thread, so the fields are only changed there.
        ProgressCallbacks.postToMain(() -> publishResult(contentViewModel, refreshResult));
    }

    private static final void publishResult(ContentViewModel contentViewModel, RefreshResult refreshResult) {
        Checks.checkParameter(contentViewModel, "this$0");
        Checks.checkParameter(refreshResult, "$result");
        // Cleared before publishing so the fragment's observer treats this as a new result and
        // shows its message once.
        contentViewModel.refreshing = false;
        contentViewModel.results.o(refreshResult);
        contentViewModel.loading.o(Boolean.FALSE);
    }

    public final w_2 getResults() {
        return this.results;
    }

    public final void refreshIfNeeded() {
        if (!this.requested) {
            refresh();
        }
    }

    public final void refresh() {
        // Ignored while loading holds TRUE, so at most one background refresh runs at a time.
        if (Checks.areEqual(this.loading.e(), Boolean.TRUE)) {
            return;
        }
        // Marked only when a load actually starts.
        this.requested = true;
        this.loading.o(Boolean.TRUE);
        AppExecutors.INSTANCE.getCachedThreadPool().submit(() -> loadInBackground(ContentViewModel.this));
    }

    public final boolean isRefreshing() {
        return this.refreshing;
    }

    public final void setRefreshing(boolean z) {
        this.refreshing = z;
    }
}
