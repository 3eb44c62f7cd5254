/*
 * Holds the navigation path through a project's questions, which may end in one result entry,
 * together with the index of the page being shown. Stacks are immutable: withElementAt and
 * withCurrentIndex build new ones, and each constructor call re-checks the list. Companion.create
 * starts at the project's start question. restoreOrCreate reuses a saved stack only while isValid
 * accepts it for the project. The Parcelable members write a stack to a Parcel and read it back.
 */
package app.quarelor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import project.Answer;
import project.Project;
import project.Question;

public final class Stack implements Parcelable {
    private final List elements;
    private final int currentElementIndex;
    /**
     * Derived from the elements and the index, so equals and hashCode leave it out.
     */
    private final StackEntry currentElement;
    public static final Parcelable.Creator<Stack> CREATOR = new StackCreator();
    public static final Companion Companion = new Companion();

    public Stack(List elements, int currentElementIndex) {
        this.elements = elements;
        this.currentElementIndex = currentElementIndex;
        if (elements.size() == 0) {
            throw new IllegalStateException();
        }

        // Fails early when the index is out of range
        elements.get(currentElementIndex);

        // Only the last element may be something other than a question
        for (int i = 0; i < this.elements.size() - 1; i++) {
            if (!(this.elements.get(i) instanceof QuestionStackEntry)) {
                throw new IllegalStateException();
            }
        }

        this.currentElement = (StackEntry) this.elements.get(this.currentElementIndex);
    }

    public final List getElements() {
        return this.elements;
    }

    public final int getCurrentElementIndex() {
        return this.currentElementIndex;
    }

    public final StackEntry getCurrentElement() {
        return this.currentElement;
    }

    // Appends after the last element, moves forward if the next element is the same one,
    // otherwise drops everything after index and appends the new element
    public final Stack withElementAt(int index, StackEntry newElement) {
        // Example with [Q1, Q2, Q3]: index 2 with Q4 gives [Q1, Q2, Q3, Q4] at index 3. Index 0
        // with Q2 only moves to index 1 and keeps Q3. Index 0 with Q5 gives [Q1, Q5] at index 1.
        // Appending after a result entry produces a list the constructor rejects.
        if (index == this.elements.size() - 1) {
            ArrayList list = new ArrayList(this.elements);
            list.add(newElement);
            return new Stack(Collections.unmodifiableList(list), list.size() - 1);
        } else {
            // The element at index + 1 exists here because index is below the last position; an
            // index past the end fails on this get.
            Object next = this.elements.get(index + 1);
            if (Objects.equals(next, newElement)) {
                return this.withCurrentIndex(index + 1);
            } else {
                ArrayList list = new ArrayList();

                for (int i = 0; i <= index; ++i) {
                    list.add(this.elements.get(i));
                }

                list.add(newElement);
                return new Stack(Collections.unmodifiableList(list), list.size() - 1);
            }
        }
    }

    // Checks that the stack starts at the project's start question and that every
    // following element is reachable through an answer of the preceding question
    public final boolean isValid(Project project) {
        Object first = this.elements.get(0);
        if (first instanceof QuestionStackEntry) {
            QuestionStackEntry previous = (QuestionStackEntry)first;
            if (!Objects.equals(previous.getQuestionId(), project.getStartQuestionId())) {
                return false;
            } else {
                // Example: start question S has an answer leading to question A, and A has an
                // answer giving result R. Then [S, A, R] is valid, but [S, R] is valid only if S
                // itself has an answer with result R.
                for (int i = 1; i < this.elements.size(); ++i) {
                    StackEntry entry = (StackEntry)this.elements.get(i);
                    // The question is looked up from the previous entry on each step. If the
                    // project lacks that question, found stays false, so the stack is invalid.
                    Question question = project.getQuestions().get(previous.getQuestionId());
                    if (entry instanceof QuestionStackEntry) {
                        boolean found = false;
                        if (question != null) {
                            for (Answer answer : question.getAnswers()) {
                                // Every answer is scanned, even after a match, and an answer
                                // without a next question id cannot match.
                                if (answer.getNextQuestionId() != null && Objects.equals(answer.getNextQuestionId(), ((QuestionStackEntry)entry).getQuestionId())) {
                                    found = true;
                                }
                            }
                        }

                        if (!found) {
                            return false;
                        }

                        previous = (QuestionStackEntry)entry;
                    } else {
                        if (!(entry instanceof ResultStackEntry)) {
                            throw new IllegalStateException();
                        }

                        boolean found = false;
                        if (question != null) {
                            for (Answer answer : question.getAnswers()) {
                                if (answer.getResultId() != null && Objects.equals(answer.getResultId(), ((ResultStackEntry)entry).getResultId())) {
                                    found = true;
                                }
                            }
                        }

                        if (!found) {
                            return false;
                        }

                        if (i != this.elements.size() - 1) {
                            throw new IllegalStateException();
                        }
                    }
                }

                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Keeps the same element list and only moves the index. The constructor re-checks that index,
     * so one outside the list throws.
     */
    public final Stack withCurrentIndex(int index) {
        return new Stack(this.elements, index);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes the count, then each entry through writeParcelable, then the index; StackCreator
     * reads them in exactly this order.
     */
    public void writeToParcel(Parcel out, int flags) {
        List elements = this.elements;
        out.writeInt(elements.size());

        for (Parcelable element : (List<Parcelable>) elements) {
            out.writeParcelable(element, flags);
        }

        out.writeInt(this.currentElementIndex);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Stack)) {
            return false;
        } else {
            Stack that = (Stack)other;
            if (!Objects.equals(this.elements, that.elements)) {
                return false;
            } else {
                return this.currentElementIndex == that.currentElementIndex;
            }
        }
    }

    public int hashCode() {
        return this.elements.hashCode() * 31 + this.currentElementIndex;
    }

    public String toString() {
        return "Stack(elements=" + this.elements + ", currentElementIndex=" + this.currentElementIndex + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public final Stack create(Project project) {
            ArrayList list = new ArrayList();
            list.add(new QuestionStackEntry(project.getStartQuestionId()));
            return new Stack(Collections.unmodifiableList(list), 0);
        }

        public final Stack restoreOrCreate(Project project, Stack previousStack) {
            // A null saved stack, or one that no longer matches the project, is replaced by a
            // fresh stack at the start question.
            if (previousStack != null && previousStack.isValid(project)) {
                return previousStack;
            }

            return this.create(project);
        }
    }

    public static final class StackCreator implements Parcelable.Creator<Stack> {
        public final Stack createFromParcel(Parcel parcel) {
            int size = parcel.readInt();
            ArrayList list = new ArrayList(size);

            for (int i = 0; i != size; i++) {
                // Passing Stack's class loader lets the concrete entry classes be resolved. The
                // rebuilt list goes through the constructor, so a parcel with no entries or a bad
                // index throws.
                list.add(parcel.readParcelable(Stack.class.getClassLoader()));
            }

            int currentElementIndex = parcel.readInt();
            return new Stack(list, currentElementIndex);
        }

        public final Stack[] newArray(int size) {
            return new Stack[size];
        }
    }
}
