/*
 * Immutable value for one stored project: an optional display title, a required spec, an
 * incomplete flag and a size in bytes. Equality and hashing cover all four fields.
 */
package app.telderix;

import app.quarelor.ProjectSpec;

import kotlin.jvm.internal.Intrinsics;

public final class ProjectStorageItem {

    private final String title;
    private final ProjectSpec spec;
    private final boolean incomplete;
    private final long sizeInBytes;

    public ProjectStorageItem(String title, ProjectSpec spec, boolean incomplete, long sizeInBytes) {
        // Only the spec is required; a null title is allowed and later sends a click to the
        // incomplete-project dialog.
        Intrinsics.checkNotNullParameter(spec, "spec");
        this.title = title;
        this.spec = spec;
        this.incomplete = incomplete;
        this.sizeInBytes = sizeInBytes;
    }

    public final boolean isIncomplete() {
        return this.incomplete;
    }

    public final long getSizeInBytes() {
        return this.sizeInBytes;
    }

    public final ProjectSpec getSpec() {
        return this.spec;
    }

    public final String getTitle() {
        return this.title;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProjectStorageItem)) {
            return false;
        }
        ProjectStorageItem item = (ProjectStorageItem)other;
        // areEqual compares null titles without throwing.
        if (!Intrinsics.areEqual(this.title, item.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.spec, item.spec)) {
            return false;
        }
        if (this.incomplete != item.incomplete) {
            return false;
        }
        return this.sizeInBytes == item.sizeInBytes;
    }

    @Override
    public int hashCode() {
        String title = this.title;
        // A null title hashes like an empty one, while equals still tells the two apart.
        if (title == null) {
            title = "";
        }
        // Standard 31-multiplier chain; for example, for a size of 5, Long.hashCode gives 5, which
        // is added after the other three parts have been multiplied by 31.
        return (((title.hashCode() * 31 + this.spec.hashCode()) * 31 + Boolean.hashCode(this.incomplete)) * 31 + Long.hashCode(this.sizeInBytes));
    }

    public String toString() {
        return "ProjectStorageItem(title=" + this.title + ", spec=" + this.spec + ", incomplete=" + this.incomplete + ", sizeInBytes=" + this.sizeInBytes + ")";
    }
}
