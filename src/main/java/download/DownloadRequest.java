/*
 * Immutable description of a project to fetch that can be written to a Parcel and read back.
 * equals, hashCode and toString cover all four fields.
 */
package download;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Asks for the project at baseUrl: the local-network downloads give its title and the hash the
 * server announced; the web downloads give neither (title and expectedHash null).
 */
public final class DownloadRequest implements Parcelable {
    /**
     * createFromParcel must read the strings in the order writeToParcel writes them: baseUrl,
     * projectId, title, expectedHash. Java evaluates the constructor arguments left to right,
     * which keeps that order.
     */
    public static final Parcelable.Creator<DownloadRequest> CREATOR = new Parcelable.Creator<DownloadRequest>() {
        @Override
        public DownloadRequest createFromParcel(Parcel parcel) {
            return new DownloadRequest(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public DownloadRequest[] newArray(int size) {
            return new DownloadRequest[size];
        }
    };
    private final String baseUrl;
    private final String projectId;
    private final String title;
    private final String expectedHash;

    public DownloadRequest(String baseUrl, String projectId, String title, String expectedHash) {
        this.baseUrl = baseUrl;
        this.projectId = projectId;
        this.title = title;
        this.expectedHash = expectedHash;
    }

    /**
     * Leaves the title null. FileDownloader builds its request from a DownloadTask this way.
     */
    public DownloadRequest(String baseUrl, String projectId, String expectedHash) {
        this(baseUrl, projectId, null, expectedHash);
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final String getProjectId() {
        return projectId;
    }

    public final String getTitle() {
        return title;
    }

    public final String getExpectedHash() {
        return expectedHash;
    }

    /**
     * No file descriptors are written, so no content flags are set.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeString accepts null, so a null title or hash survives the round trip as null.
        out.writeString(baseUrl);
        out.writeString(projectId);
        out.writeString(title);
        out.writeString(expectedHash);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DownloadRequest)) return false;
        DownloadRequest request = (DownloadRequest) o;
        // Objects.equals treats two nulls as equal. Two requests without a title and hash
        // therefore match when their URL and id match.
        return Objects.equals(baseUrl, request.baseUrl) && Objects.equals(projectId, request.projectId)
                && Objects.equals(title, request.title) && Objects.equals(expectedHash, request.expectedHash);
    }

    @Override
    public int hashCode() {
        return Objects.hash(baseUrl, projectId, title, expectedHash);
    }

    @Override
    public String toString() {
        return "DownloadRequest(baseUrl=" + baseUrl + ", projectId=" + projectId + ", title=" + title + ", expectedHash=" + expectedHash + ")";
    }
}
