/*
 * Immutable row for the content grid: a title, project id, source type and optional preview file.
 * Equality, hash and text form cover all four fields. stableId derives a long id from only the
 * source and project id.
 */
package app.content;

import app.quarelor.ProjectSpecType;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class ContentListItem {
    private final String title;
    private final String projectId;
    private final ProjectSpecType source;
    /**
     * May be null, meaning the item has no preview image.
     */
    private final File previewImage;

    public ContentListItem(String title, String projectId, ProjectSpecType source, File previewImage) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(projectId, "projectId");
        Intrinsics.checkNotNullParameter(source, "source");
        this.title = title;
        this.projectId = projectId;
        this.source = source;
        this.previewImage = previewImage;
    }

    public final String getProjectId() {
        return this.projectId;
    }

    public final ProjectSpecType getSource() {
        return this.source;
    }

    public final String getTitle() {
        return this.title;
    }

    public final File getPreviewImage() {
        return this.previewImage;
    }

    /**
     * Each source ordinal gets its own band 5,000,000,000 wide, which exceeds the 2^32 span of an
     * int hash, so bands never overlap. For example, ordinal 1 with hash -7 gives 4,999,999,993.
     * Items differing only in title or preview share an id.
     */
    public final long stableId() {
        return (this.source.ordinal() * 5000000000L) + this.projectId.hashCode();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContentListItem)) {
            return false;
        }
        ContentListItem contentListItem = (ContentListItem) obj;
        return Intrinsics.areEqual(this.title, contentListItem.title) && Intrinsics.areEqual(this.projectId, contentListItem.projectId) && this.source == contentListItem.source && Intrinsics.areEqual(this.previewImage, contentListItem.previewImage);
    }

    public int hashCode() {
        int hashCode = ((((this.title.hashCode() * 31) + this.projectId.hashCode()) * 31) + this.source.hashCode()) * 31;
        File file = this.previewImage;
        return hashCode + (file == null ? 0 : file.hashCode());
    }

    public String toString() {
        return "ContentListItem(title=" + this.title + ", projectId=" + this.projectId + ", source=" + this.source + ", previewImage=" + this.previewImage + ")";
    }
}
