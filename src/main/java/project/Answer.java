/*
 * Holds one answer as an immutable value whose only required field is text; the image and the two
 * link ids may each be null. Equality and hashing cover all four fields with null-aware checks.
 */
package project;

import kotlin.jvm.internal.Intrinsics;

/**
 * An answer to a question: its text, an optional image, and at most one of the next question and
 * the result it leads to (Project checks both).
 */
public final class Answer {
    private final String text;
    private final String imageId;
    private final String nextQuestionId;
    private final String resultId;

    public Answer(String text, String imageId, String nextQuestionId, String resultId) {
        // Rejects a null text, which is how a parsed answer without a text key fails.
        Intrinsics.checkNotNullParameter(text, "text");

        this.text = text;
        this.imageId = imageId;
        this.nextQuestionId = nextQuestionId;
        this.resultId = resultId;
    }

    public final String getText() {
        return text;
    }

    public final String getImageId() {
        return imageId;
    }

    public final String getNextQuestionId() {
        return nextQuestionId;
    }

    public final String getResultId() {
        return resultId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Answer)) return false;

        Answer answer = (Answer) o;

        if (!Intrinsics.areEqual(text, answer.text)) return false;
        if (!Intrinsics.areEqual(imageId, answer.imageId)) return false;
        if (!Intrinsics.areEqual(nextQuestionId, answer.nextQuestionId)) return false;
        if (!Intrinsics.areEqual(resultId, answer.resultId)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // text is never null after the constructor check, so its hash is taken directly, while
        // each null optional field adds 0. With only text set, hashing to h, the result is h * 31
        // * 31 * 31 = h * 29791.
        int result = text.hashCode();
        result = 31 * result + (imageId != null ? imageId.hashCode() : 0);
        result = 31 * result + (nextQuestionId != null ? nextQuestionId.hashCode() : 0);
        result = 31 * result + (resultId != null ? resultId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Answer(text=" + text + ", imageId=" + imageId + ", nextQuestionId=" + nextQuestionId + ", resultId=" + resultId + ')';
    }
}
