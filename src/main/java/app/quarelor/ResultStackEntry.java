/*
 * A stack entry that names one result by id. Stack allows it only as the last element. Title
 * lookup, equality, hashing and parceling all depend on the id alone.
 */
package app.quarelor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import project.Project;
import project.Result;

public final class ResultStackEntry extends StackEntry {
    private final String resultId;
    public static final Parcelable.Creator<ResultStackEntry> CREATOR = new ResultStackEntry.ResultStackEntryCreator();

    public ResultStackEntry(String resultId) {
        this.resultId = resultId;
    }

    /**
     * Looks up the result's title in the project; an id the project lacks gives null.
     */
    public String getTitle(Project project) {
        Result result = project.getResults().get(this.resultId);
        return result != null ? result.getTitle() : null;
    }

    public final String getResultId() {
        return this.resultId;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Entries with equal result ids are equal, so Stack.withElementAt and Stack.equals treat a
     * rebuilt entry as the same page.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ResultStackEntry)) {
            return false;
        } else {
            ResultStackEntry that = (ResultStackEntry)other;
            return Objects.equals(this.resultId, that.resultId);
        }
    }

    public int hashCode() {
        return this.resultId.hashCode();
    }

    public String toString() {
        return "ResultStackEntry(resultId=" + this.resultId + ")";
    }

    /**
     * Writes only the id string, which is the single value ResultStackEntryCreator reads back.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.resultId);
    }

    public static final class ResultStackEntryCreator implements Parcelable.Creator<ResultStackEntry> {
        public final ResultStackEntry createFromParcel(Parcel parcel) {
            return new ResultStackEntry(parcel.readString());
        }

        public final ResultStackEntry[] newArray(int size) {
            return new ResultStackEntry[size];
        }
    }
}
