/*
 * Identifies a project by id and source type, and converts that identity to and from a prefixed
 * string key and an Android Parcel. toKey and Companion.fromKey must stay in step: each type has
 * its own prefix, and the id follows it unchanged. Every construction path, including key and
 * parcel decoding, passes the id through IdValidator.
 */
package app.quarelor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import app.util.IdValidator;

public final class ProjectSpec implements Parcelable {
    public static final Parcelable.Creator<ProjectSpec> CREATOR = new ProjectSpecCreator();
    public static final ProjectSpec.Companion Companion = new ProjectSpec.Companion();
    private final String projectId;
    private final ProjectSpecType type;

    public ProjectSpec(String projectId, ProjectSpecType type) {
        this.projectId = projectId;
        this.type = type;
        IdValidator.INSTANCE.requireValidId(projectId);
    }

    public final String getProjectId() {
        return this.projectId;
    }

    public final ProjectSpecType getType() {
        return this.type;
    }

    // Inverse of Companion.fromKey
    public final String toKey() {
        // Example: id "abc" with type WebPackageSource gives "web_abc", and with
        // DownloadedFromLocalNetwork it gives "local_network_abc".
        String id;
        String prefix;
        if (this.type == ProjectSpecType.DownloadedFromLocalNetwork) {
            prefix = "local_network_";
            id = this.projectId;
            return prefix + id;
        } else if (this.type == ProjectSpecType.WebPackageSource) {
            prefix = "web_";
            id = this.projectId;
            return prefix + id;
        } else {
            throw new IllegalStateException();
        }
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ProjectSpec)) {
            return false;
        } else {
            ProjectSpec that = (ProjectSpec)other;
            if (!Objects.equals(this.projectId, that.projectId)) {
                return false;
            } else {
                return this.type == that.type;
            }
        }
    }

    /**
     * Combines the id and type hashes to match what equals compares. The enum's hashCode is
     * identity-based, so the value is consistent within one run but may differ between runs.
     */
    public int hashCode() {
        int result = this.projectId.hashCode() * 31;
        return result + this.type.hashCode();
    }

    public String toString() {
        return "ProjectSpec(projectId=" + this.projectId + ", type=" + this.type + ")";
    }

    /**
     * Writes the id and then the enum constant's name, and createFromParcel reads them back in the
     * same order, so the two must change together. Renaming a ProjectSpecType constant breaks
     * valueOf for parcels written under the old name.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.projectId);
        out.writeString(this.type.name());
    }

    public static final class Companion {
        private Companion() {
        }

        public final ProjectSpec fromKey(String key) {
            String projectId;
            // Prefixes are matched literally, and the substring offsets 14 and 4 are the lengths
            // of "local_network_" and "web_". For example, "web_abc" yields id "abc". A key with
            // neither prefix yields null rather than throwing.
            if (key.startsWith("local_network_")) {
                projectId = key.substring(14);
                return new ProjectSpec(projectId, ProjectSpecType.DownloadedFromLocalNetwork);
            } else if (key.startsWith("web_")) {
                projectId = key.substring(4);
                return new ProjectSpec(projectId, ProjectSpecType.WebPackageSource);
            } else {
                return null;
            }
        }
    }

    public static final class ProjectSpecCreator implements Parcelable.Creator<ProjectSpec> {
        public final ProjectSpec createFromParcel(Parcel parcel) {
            return new ProjectSpec(parcel.readString(), ProjectSpecType.valueOf(parcel.readString()));
        }

        public final ProjectSpec[] newArray(int size) {
            return new ProjectSpec[size];
        }
    }
}
