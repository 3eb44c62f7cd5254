/*
 * Holds one result as an immutable value with three required fields, each rejected when null. The
 * images list is stored as passed, not copied, so the list the parser built is the one kept.
 */
package project;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * A result of the key: its title, its images and its text.
 */
public final class Result {
    private final String title;
    private final String text;
    private final List<ResultImage> images;

    public Result(String title, String text, List<ResultImage> images) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(images, "image");

        this.title = title;
        this.text = text;
        this.images = images;
    }

    public final String getTitle() {
        return title;
    }

    public final String getText() {
        return text;
    }

    public final List<ResultImage> getImages() {
        return images;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Result)) return false;

        Result result = (Result) o;

        if (!Intrinsics.areEqual(title, result.title)) return false;
        if (!Intrinsics.areEqual(text, result.text)) return false;
        // List equality compares elements in order, so the same images in another order make two
        // results unequal.
        if (!Intrinsics.areEqual(images, result.images)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // All three fields are non-null after the constructor, so no null branches are needed; the
        // list hash is derived from its elements in order.
        int result = title.hashCode();
        result = 31 * result + text.hashCode();
        result = 31 * result + images.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Result(title=" + title + ", text=" + text + ", image=" + images + ')';
    }
}
