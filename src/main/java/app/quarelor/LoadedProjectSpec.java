/*
 * Pairs a ProjectSpec with how its content is available: whether it is downloaded, the chosen
 * resolution, a base URL and a preview image source. The constructor rejects each combination the
 * two project types do not allow. Any instance that exists therefore already meets those rules,
 * and the getters need no further checks. Equality and hashing cover all five fields.
 */
package app.quarelor;

import java.util.Objects;

public final class LoadedProjectSpec {
    private final boolean isDownloaded;
    private final Integer selectedResolution;
    private final String baseUrl;
    private final String previewImageSource;
    private final ProjectSpec projectSpec;

    /**
     * Fields are assigned first and validated afterwards, and each failed check throws
     * IllegalStateException. Example: a WebPackageSource spec with isDownloaded false, resolution
     * 2 and a null baseUrl passes the type checks but fails the final one.
     */
    public LoadedProjectSpec(ProjectSpec projectSpec, boolean isDownloaded, Integer selectedResolution, String baseUrl, String previewImageSource) {
        this.projectSpec = projectSpec;
        this.isDownloaded = isDownloaded;
        this.selectedResolution = selectedResolution;
        this.baseUrl = baseUrl;
        this.previewImageSource = previewImageSource;
        // Local network projects are always downloaded and carry neither a resolution nor a base URL;
        // web packages always carry a selected resolution
        if (projectSpec.getType() == ProjectSpecType.DownloadedFromLocalNetwork) {
            if (!isDownloaded) {
                throw new IllegalStateException();
            }

            if (selectedResolution != null || baseUrl != null) {
                throw new IllegalStateException();
            }
        } else {
            // Any type other than the two known ones is rejected outright.
            if (projectSpec.getType() != ProjectSpecType.WebPackageSource) {
                throw new IllegalStateException();
            }

            if (selectedResolution == null) {
                throw new IllegalStateException();
            }
        }

        // This holds for both types. Content that is not downloaded must carry a base URL, while a
        // downloaded web package may leave it null. Local network specs were already required to
        // be downloaded.
        if (!isDownloaded && baseUrl == null) {
            throw new IllegalStateException();
        }
    }

    public final String getBaseUrl() {
        return this.baseUrl;
    }

    public final String getPreviewImageSource() {
        return this.previewImageSource;
    }

    public final ProjectSpec getProjectSpec() {
        return this.projectSpec;
    }

    public final Integer getSelectedResolution() {
        return this.selectedResolution;
    }

    public final boolean isDownloaded() {
        return this.isDownloaded;
    }

    public String toString() {
        return "LoadedProjectSpec(projectSpec=" + this.projectSpec + ", isDownloaded=" + this.isDownloaded + ", selectedResolution=" + this.selectedResolution + ", baseUrl=" + this.baseUrl + ", previewImageSource=" + this.previewImageSource + ")";
    }

    /**
     * Uses the usual 31-multiplier combination in the same field order that equals uses. A null
     * resolution or base URL contributes 0, which matches the null-tolerant comparisons in equals.
     */
    public int hashCode() {
        int result = (this.projectSpec.hashCode() * 31 + Boolean.hashCode(this.isDownloaded)) * 31;
        Integer resolution = this.selectedResolution;
        int hash;
        if (resolution == null) {
            hash = 0;
        } else {
            hash = resolution.hashCode();
        }

        int combined = (result + hash) * 31;
        String url = this.baseUrl;
        if (url != null) {
            hash = url.hashCode();
        } else {
            hash = 0;
        }

        return (combined + hash) * 31 + this.previewImageSource.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof LoadedProjectSpec)) {
            return false;
        } else {
            LoadedProjectSpec that = (LoadedProjectSpec)other;
            if (!Objects.equals(this.projectSpec, that.projectSpec)) {
                return false;
            } else if (this.isDownloaded != that.isDownloaded) {
                return false;
            } else if (!Objects.equals(this.selectedResolution, that.selectedResolution)) {
                return false;
            } else if (!Objects.equals(this.baseUrl, that.baseUrl)) {
                return false;
            } else {
                return Objects.equals(this.previewImageSource, that.previewImageSource);
            }
        }
    }
}
