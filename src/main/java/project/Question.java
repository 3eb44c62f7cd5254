/*
 * Holds one question: its text, a note, its answers and a url, all required to be non-null at
 * construction.
 */
package project;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 一个问题，包含文本、备注、答案列表和链接。
 */
public final class Question {
    private final String text;
    private final String note;
    private final List<Answer> answers;
    private final String url;

    public Question( String text, String note, List<Answer> answers, String url) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(note, "note");
        Intrinsics.checkNotNullParameter(answers, "answer");
        Intrinsics.checkNotNullParameter(url, "url");

        this.text = text;
        this.note = note;
        this.answers = answers;
        this.url = url;
    }

    /**
     * Returns the stored list itself; Project walks it to check answer targets and cycles.
     */
    public final List<Answer> getAnswers (){
        return answers;
    }

    public final String getNote(){
        return note;
    }

    public final String getText(){
        return text;
    }

    /**
     * Two questions are equal when text, note, answers and url all match; url has no getter here
     * but still counts in equals, hashCode and toString.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Question)) return false;

        Question question = (Question) o;

        if (!Intrinsics.areEqual(text, question.text)) return false;
        if (!Intrinsics.areEqual(note, question.note)) return false;
        if (!Intrinsics.areEqual(answers, question.answers)) return false;
        if (!Intrinsics.areEqual(url, question.url)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = text.hashCode();
        result = 31 * result + note.hashCode();
        result = 31 * result + answers.hashCode();
        result = 31 * result + url.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Question(text=" + text + ", note=" + note + ", answer=" + answers + ", url=" + url + ')';
    }
}
