/*
 * Wraps a single required image id as a value; a null id is rejected, and equality, hashing and
 * text form all follow that id alone, so two instances with the same id are interchangeable.
 */
package project;

import kotlin.jvm.internal.Intrinsics;

/**
 * An image shown on a result page; Project checks that imageId is a key of its images.
 */
public final class ResultImage {
    private final String imageId;

    public ResultImage(String imageId) {
        Intrinsics.checkNotNullParameter(imageId, "imageId");
        this.imageId = imageId;
    }

    public final String getImageId() {
        return imageId;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof ResultImage && Intrinsics.areEqual(imageId, ((ResultImage) o).imageId));
    }

    @Override
    public int hashCode() {
        return imageId.hashCode();
    }

    @Override
    public String toString() {
        return "ResultImage(imageId=" + imageId + ')';
    }
}
