/*
 * Shared FAILED instance; both loaders only run a retry while the status is this value.
 */
package app.projectloader;

public final class ProjectLoadingStatusFailed extends ProjectLoadingStatus {
    public static final ProjectLoadingStatusFailed FAILED = new ProjectLoadingStatusFailed();

    private ProjectLoadingStatusFailed() {
        super(null);
    }
}
