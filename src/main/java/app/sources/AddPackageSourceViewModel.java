package app.sources;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.w_2;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.packagesource.PackageSourceSync;
import app.util.AppExecutors;
import app.util.ProgressCallbacks;

public final class AddPackageSourceViewModel extends AndroidViewModel {
    public static final Companion Companion = new Companion(null);
    private final w_2 state = new w_2();

    public AddPackageSourceViewModel(Application application) {
        super(application);

        state.o(SourceState.Idle);
    }

    /**
     * Runs on a pool thread, and any exception counts as a failure. State changes are posted to
     * the main thread.
     */
    private static final void runSubmit(String url, AddPackageSourceViewModel viewModel) {
        try {
            PackageSourceSync.addSource(url, viewModel.getApplication());
            ProgressCallbacks.postToMain(() -> { viewModel.state.o(SourceState.Success); });
        } catch (Exception e) {
            ProgressCallbacks.postToMain(() -> { viewModel.state.o(SourceState.Failed); });
        }
    }

    public final void submit(String url) {
        // Ignore new submissions while one is running or its result is still shown
        if (state.e() != SourceState.Idle) {
            return;
        }

        // Running is set before the work is handed off, so the guard is already closed when the
        // background task starts.
        state.o(SourceState.Running);
        AppExecutors.INSTANCE.getCachedThreadPool().submit(() -> { runSubmit(url, this); });
    }

    /**
     * Does nothing unless the state is Failed, so it cannot clear Running or Success.
     */
    public final void resetFailure() {
        if (state.e() == SourceState.Failed) {
            state.o(SourceState.Idle);
        }
    }

    public final w_2 getState() {
        return state;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
