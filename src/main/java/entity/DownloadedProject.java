/*
 * Immutable value for one stored local-network project. FileDownloader fills it with the project
 * id as both key and document file name, the document's size in bytes, and the preview image's
 * file name. equals compares all seven fields: fileSize with ==, the rest with Objects.equals, so
 * nulls match each other.
 */
package entity;

import java.util.Objects;

/**
 * Row of downloaded_local_network_project: a project received over the local network.
 * previewImageFilename may be null.
 */
public final class DownloadedProject {
    private final String projectId;
    private final String hash;
    /**
     * Name of the project's document file in the storage root. FileDownloader passes the project
     * id here.
     */
    private final String localFilename;
    /**
     * Size in bytes of that document, taken from the downloaded bytes.
     */
    private final long fileSize;
    private final String title;
    private final String description;
    /**
     * File name of a resolution in the project's image directory.
     */
    private final String previewImageFilename;

    public DownloadedProject(String projectId, String hash, String localFilename, long fileSize, String title, String description, String previewImageFilename) {
        this.projectId = projectId;
        this.hash = hash;
        this.localFilename = localFilename;
        this.fileSize = fileSize;
        this.title = title;
        this.description = description;
        this.previewImageFilename = previewImageFilename;
    }

    public final String getProjectId() {
        return this.projectId;
    }

    public final String getHash() {
        return this.hash;
    }

    public final String getLocalFilename() {
        return this.localFilename;
    }

    public final long getFileSize() {
        return this.fileSize;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getPreviewImageFilename() {
        return this.previewImageFilename;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DownloadedProject)) {
            return false;
        } else {
            DownloadedProject that = (DownloadedProject)other;
            return Objects.equals(this.projectId, that.projectId) && Objects.equals(this.hash, that.hash)
                    && Objects.equals(this.localFilename, that.localFilename) && this.fileSize == that.fileSize
                    && Objects.equals(this.title, that.title) && Objects.equals(this.description, that.description)
                    && Objects.equals(this.previewImageFilename, that.previewImageFilename);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal rows give equal hashes.
        // fileSize is boxed to a Long for Objects.hash.
        return Objects.hash(this.projectId, this.hash, this.localFilename, this.fileSize, this.title, this.description, this.previewImageFilename);
    }

    @Override
    public String toString() {
        return "DownloadedProject(projectId=" + this.projectId + ", hash=" + this.hash + ", localFilename=" + this.localFilename
                + ", fileSize=" + this.fileSize + ", title=" + this.title + ", description=" + this.description
                + ", previewImageFilename=" + this.previewImageFilename + ")";
    }
}
