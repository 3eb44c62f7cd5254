/*
 * Holds one listed project as an immutable value of eleven fields, built through one constructor
 * and read through getters. equals, hashCode and toString all cover every field, so any change,
 * such as a download filling in the local file fields, yields a value unequal to the earlier one.
 */
package entity;

import java.util.Objects;

/**
 * Row of package_source_project: a project listed by a package source. packageSourceUrl is null
 * once the source is removed; localHash, localFilename and localFileSize are null until the
 * project is downloaded. resolution is the chosen image width.
 */
public final class PackageSourceProject {
    private final String projectId;
    private final String url;
    private final String image;
    private final String imageSource;
    private final String localImageFilename;
    private final String packageSourceUrl;
    private final String localHash;
    private final String localFilename;
    /**
     * Boxed so it can stay null before a download, unlike resolution, which is a primitive and
     * always holds a number.
     */
    private final Long localFileSize;
    private final String title;
    private final int resolution;

    /**
     * Stores every argument as given without checks; any of the ten reference fields may be null.
     */
    public PackageSourceProject(String projectId, String url, String image, String imageSource, String localImageFilename, String packageSourceUrl, String localHash, String localFilename, Long localFileSize, String title, int resolution) {
        this.projectId = projectId;
        this.url = url;
        this.image = image;
        this.imageSource = imageSource;
        this.localImageFilename = localImageFilename;
        this.packageSourceUrl = packageSourceUrl;
        this.localHash = localHash;
        this.localFilename = localFilename;
        this.localFileSize = localFileSize;
        this.title = title;
        this.resolution = resolution;
    }

    public final String getProjectId() {
        return this.projectId;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getImageSource() {
        return this.imageSource;
    }

    public final String getLocalImageFilename() {
        return this.localImageFilename;
    }

    public final String getPackageSourceUrl() {
        return this.packageSourceUrl;
    }

    public final String getLocalHash() {
        return this.localHash;
    }

    public final String getLocalFilename() {
        return this.localFilename;
    }

    public final Long getLocalFileSize() {
        return this.localFileSize;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getResolution() {
        return this.resolution;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PackageSourceProject)) {
            return false;
        } else {
            PackageSourceProject that = (PackageSourceProject)other;
            // Reference fields are compared with Objects.equals, so two nulls match and a null
            // never matches a value; resolution is compared as a plain int. Two rows for the same
            // projectId but with different titles or hashes are therefore unequal.
            return Objects.equals(this.projectId, that.projectId) && Objects.equals(this.url, that.url)
                    && Objects.equals(this.image, that.image) && Objects.equals(this.imageSource, that.imageSource)
                    && Objects.equals(this.localImageFilename, that.localImageFilename)
                    && Objects.equals(this.packageSourceUrl, that.packageSourceUrl)
                    && Objects.equals(this.localHash, that.localHash) && Objects.equals(this.localFilename, that.localFilename)
                    && Objects.equals(this.localFileSize, that.localFileSize) && Objects.equals(this.title, that.title)
                    && this.resolution == that.resolution;
        }
    }

    @Override
    public int hashCode() {
        // Objects.hash puts the fields into an array, boxing resolution, and folds them with
        // multiplier 31, a null counting as 0; it covers the same fields as equals, so equal rows
        // hash alike.
        return Objects.hash(this.projectId, this.url, this.image, this.imageSource, this.localImageFilename, this.packageSourceUrl,
                this.localHash, this.localFilename, this.localFileSize, this.title, this.resolution);
    }

    @Override
    public String toString() {
        // Nulls print as the text null, so a project not yet downloaded shows localHash=null,
        // localFilename=null and localFileSize=null.
        return "PackageSourceProject(projectId=" + this.projectId + ", url=" + this.url + ", image=" + this.image
                + ", imageSource=" + this.imageSource + ", localImageFilename=" + this.localImageFilename
                + ", packageSourceUrl=" + this.packageSourceUrl + ", localHash=" + this.localHash
                + ", localFilename=" + this.localFilename + ", localFileSize=" + this.localFileSize + ", title=" + this.title
                + ", resolution=" + this.resolution + ")";
    }
}
