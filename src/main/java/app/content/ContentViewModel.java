/*
 * Runs a refresh of all package sources off the main thread and exposes the outcome through
 * LiveData. refresh marks loading, submits the work to a cached thread pool, and the worker posts
 * its RefreshResult back to the main thread. There, publishResult stores it and clears loading.
 * resultHandled lets the UI record that it has consumed the current result.
 */
package app.content;

import app.util.AppExecutors;
import app.util.ProgressCallbacks;
import app.packagesource.PackageSourceRefresher;
import app.packagesource.RefreshResult;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

/**
 * Coordinates loading the package sources and displaying their results on the main thread.
 */
public final class ContentViewModel extends androidx.lifecycle.AndroidViewModel {
    private final MutableLiveData results;

    private final MutableLiveData loading;
    /**
     * Reset to false with every new result; the UI sets it once it has acted on the result.
     */
    private boolean resultHandled;
    /**
     * Becomes true on the first accepted refresh and is never cleared, so refreshIfNeeded starts
     * at most one load.
     */
    private boolean requested;

    public ContentViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.results = new MutableLiveData();
        this.loading = new MutableLiveData();
    }
    private static final void loadInBackground(ContentViewModel contentViewModel) {
        Intrinsics.checkNotNullParameter(contentViewModel, "this$0");
        RefreshResult refreshResult = PackageSourceRefresher.refreshAll(contentViewModel.getApplication());
        ProgressCallbacks.postToMain(() -> publishResult(contentViewModel, refreshResult));
    }

    private static final void publishResult(ContentViewModel contentViewModel, RefreshResult refreshResult) {
        Intrinsics.checkNotNullParameter(contentViewModel, "this$0");
        Intrinsics.checkNotNullParameter(refreshResult, "$result");
        // Cleared before the result is set, so observers notified by setValue see the new result
        // as unhandled.
        contentViewModel.resultHandled = false;
        contentViewModel.results.setValue(refreshResult);
        contentViewModel.loading.setValue(Boolean.FALSE);
    }

    public final MutableLiveData getResults() {
        return this.results;
    }

    public final void refreshIfNeeded() {
        if (!this.requested) {
            refresh();
        }
    }

    public final void refresh() {
        // Loading starts out null, so the first call proceeds. Calls made while a load runs return
        // without queuing another.
        if (Intrinsics.areEqual(this.loading.getValue(), Boolean.TRUE)) {
            return;
        }
        this.requested = true;
        this.loading.setValue(Boolean.TRUE);
        // setValue requires the main thread, so refresh must be called there; the worker posts its
        // result back.
        AppExecutors.INSTANCE.getCachedThreadPool().submit(() -> loadInBackground(ContentViewModel.this));
    }

    public final boolean isResultHandled() {
        return this.resultHandled;
    }

    public final void setResultHandled(boolean resultHandled) {
        this.resultHandled = resultHandled;
    }
}
