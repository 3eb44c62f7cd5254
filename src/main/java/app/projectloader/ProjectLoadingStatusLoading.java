/*
 * Shared LOADING instance, set when a loader is created and again just before each retry.
 */
package app.projectloader;

public final class ProjectLoadingStatusLoading extends ProjectLoadingStatus {
    public static final ProjectLoadingStatusLoading LOADING = new ProjectLoadingStatusLoading();

    private ProjectLoadingStatusLoading() {
        super(null);
    }
}
