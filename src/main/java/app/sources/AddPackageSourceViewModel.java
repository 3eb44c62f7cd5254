/*
 * Adds a package source on a background thread and publishes the progress as a SourceState in
 * LiveData. submit moves Idle to Running, and the worker posts Success or Failed back to the main
 * thread. resetFailure returns Failed to Idle, while Success is left as it is.
 */
package app.sources;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.packagesource.PackageSourceSync;
import app.util.AppExecutors;
import app.util.ProgressCallbacks;

public final class AddPackageSourceViewModel extends AndroidViewModel {
    public static final Companion Companion = new Companion(null);
    /**
     * Starts as Idle from the constructor and is written only on the main thread.
     */
    private final MutableLiveData state = new MutableLiveData();

    public AddPackageSourceViewModel(Application application) {
        super(application);

        state.setValue(SourceState.Idle);
    }

    private static final void runSubmit(String url, AddPackageSourceViewModel viewModel) {
        try {
            // Any exception from addSource becomes Failed. Both results are posted to the main
            // thread because LiveData.setValue must run there.
            PackageSourceSync.addSource(url, viewModel.getApplication());
            ProgressCallbacks.postToMain(() -> { viewModel.state.setValue(SourceState.Success); });
        } catch (Exception e) {
            ProgressCallbacks.postToMain(() -> { viewModel.state.setValue(SourceState.Failed); });
        }
    }

    public final void submit(String url) {
        // Ignore new submissions while one is running or its result is still shown
        if (state.getValue() != SourceState.Idle) {
            return;
        }

        // The state is set before the work is scheduled, so a second submit made right away
        // already sees Running and returns.
        state.setValue(SourceState.Running);
        AppExecutors.INSTANCE.getCachedThreadPool().submit(() -> { runSubmit(url, this); });
    }

    public final void resetFailure() {
        if (state.getValue() == SourceState.Failed) {
            state.setValue(SourceState.Idle);
        }
    }

    public final MutableLiveData getState() {
        return state;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
