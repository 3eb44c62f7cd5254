/*
 * Immutable value that names one project download. FileDownloader turns it into a DownloadRequest
 * without a title and uses projectId both for the spec and for the document's file name. equals
 * and hashCode cover all three fields, and nulls compare equal.
 */
package download;

import java.util.Objects;

/**
 * What FileDownloader fetches: the project at baseUrl, which must have projectId and the hash
 * expectedHash.
 */
public final class DownloadTask {
    private final String baseUrl;
    private final String projectId;
    private final String expectedHash;

    /**
     * No field is checked here. A hash that does not match is rejected only after the document has
     * been fetched and parsed.
     */
    public DownloadTask(String baseUrl, String projectId, String expectedHash) {
        this.baseUrl = baseUrl;
        this.projectId = projectId;
        this.expectedHash = expectedHash;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final String getProjectId() {
        return projectId;
    }

    public final String getExpectedHash() {
        return expectedHash;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DownloadTask)) return false;
        DownloadTask task = (DownloadTask) o;
        return Objects.equals(baseUrl, task.baseUrl) && Objects.equals(projectId, task.projectId) && Objects.equals(expectedHash, task.expectedHash);
    }

    @Override
    public int hashCode() {
        return Objects.hash(baseUrl, projectId, expectedHash);
    }

    @Override
    public String toString() {
        return "DownloadTask(baseUrl=" + baseUrl + ", projectId=" + projectId + ", expectedHash=" + expectedHash + ")";
    }
}
