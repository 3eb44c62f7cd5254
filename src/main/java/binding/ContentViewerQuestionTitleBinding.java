/*
 * Binds the first row of a question page from the Question passed to setQuestion. Each call marks
 * the binding dirty, and the rebind then writes the question's text and note. A null question
 * empties the text and hides the note.
 */
package binding;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import project.Question;

/**
 * The first row of a question page: the question's text and, when it has one, its note.
 */
public class ContentViewerQuestionTitleBinding extends PlainBinding {
    @NonNull
    public final TextView mText;
    @NonNull
    public final TextView mNote;
    private Question mQuestion;

    public ContentViewerQuestionTitleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots in the bindings array: 0 is the root, 1 is the text view and 2 is the note
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ContentViewerQuestionTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        root.setTag(null);
        this.mText = (TextView) bindings[1];
        this.mText.setTag(null);
        this.mNote = (TextView) bindings[2];
        this.mNote.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setQuestion(@Nullable Question question) {
        this.mQuestion = question;
        invalidateAll();
    }

    @Override
    void bindViews() {
        // The field is read once, so both views are bound from the same question object within one
        // pass.
        Question question = mQuestion;
        String note = question != null ? question.getNote() : null;
        TextViewBindingAdapter.setText(mText, question != null ? question.getText() : null);
        TextViewBindingAdapter.setText(mNote, note);
        // TextUtils.isEmpty is true for both null and an empty string, so an empty note hides the
        // view just as a missing one does. GONE also frees the space the view would take.
        mNote.setVisibility(TextUtils.isEmpty(note) ? View.GONE : View.VISIBLE);
    }
}
