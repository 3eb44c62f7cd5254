/*
 * Immutable value that pairs a Progress with the project it belongs to. equals and hashCode cover
 * the progress, id and title, so two states differ as soon as their progress differs by Progress's
 * own equals. Any field may be null.
 */
package download;

import java.util.Objects;

import app.util.Progress;

/**
 * The progress of the local-network download of one project.
 */
public final class DownloadState {
    private final Progress progress;
    private final String projectId;
    private final String title;

    public DownloadState(Progress progress, String projectId, String title) {
        this.progress = progress;
        this.projectId = projectId;
        this.title = title;
    }

    public final Progress getProgress() {
        return progress;
    }

    public final String getProjectId() {
        return projectId;
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DownloadState)) return false;
        DownloadState state = (DownloadState) o;
        // Null fields match each other through Objects.equals. The progress comparison depends on
        // Progress.equals.
        return Objects.equals(progress, state.progress) && Objects.equals(projectId, state.projectId) && Objects.equals(title, state.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(progress, projectId, title);
    }

    @Override
    public String toString() {
        return "DownloadState(progress=" + progress + ", projectId=" + projectId + ", title=" + title + ")";
    }
}
