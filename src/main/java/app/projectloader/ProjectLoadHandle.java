/*
 * Immutable pair returned by both loaders and used by ProjectViewModel: a LiveData of
 * ProjectLoadingStatus values and an action that reloads.
 */
package app.projectloader;

import androidx.lifecycle.LiveData;

import kotlin.jvm.internal.Intrinsics;

public final class ProjectLoadHandle {
    private final LiveData status;
    /**
     * In both loaders this restarts loading only when the status is FAILED.
     */
    private final Runnable requestRetry;

    public ProjectLoadHandle(LiveData status, Runnable requestRetry) {
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(requestRetry, "requestRetry");
        this.status = status;
        this.requestRetry = requestRetry;
    }

    public final Runnable getRequestRetry() {
        return requestRetry;
    }

    public final LiveData getStatus() {
        return status;
    }
}
