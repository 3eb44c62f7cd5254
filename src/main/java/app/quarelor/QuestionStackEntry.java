/*
 * A stack entry that names one question by id. Its title comes from looking that id up in the
 * project, and equality, hashing and parceling all rest on the id alone.
 */
package app.quarelor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import project.Project;
import project.Question;

public final class QuestionStackEntry extends StackEntry {
    private final String questionId;
    public static final Parcelable.Creator<QuestionStackEntry> CREATOR = new QuestionStackEntry.QuestionStackEntryCreator();

    public QuestionStackEntry(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Returns null instead of throwing when the project has no question under this id.
     */
    public String getTitle(Project project) {
        Question question = project.getQuestions().get(this.questionId);
        return question != null ? question.getText() : null;
    }

    public final String getQuestionId() {
        return this.questionId;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Two entries for the same question id are equal. Stack.withElementAt relies on this to move
     * forward, rather than cut history, when the next stored question is chosen again.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof QuestionStackEntry)) {
            return false;
        } else {
            QuestionStackEntry that = (QuestionStackEntry)other;
            return Objects.equals(this.questionId, that.questionId);
        }
    }

    public int hashCode() {
        return this.questionId.hashCode();
    }

    public String toString() {
        return "QuestionStackEntry(questionId=" + this.questionId + ")";
    }

    /**
     * Only the id is written, and QuestionStackEntryCreator reads that single string back.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.questionId);
    }

    public static final class QuestionStackEntryCreator implements Parcelable.Creator<QuestionStackEntry> {
        public final QuestionStackEntry createFromParcel(Parcel parcel) {
            return new QuestionStackEntry(parcel.readString());
        }

        public final QuestionStackEntry[] newArray(int size) {
            return new QuestionStackEntry[size];
        }
    }
}
