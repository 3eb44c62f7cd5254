/*
 * Binds one answer row of a question page. setAnswer stores the answer and marks the binding
 * dirty, and the next rebind that PlainBinding runs writes the answer's text into mText. mImage is
 * only looked up here and handed to callers to fill, because bindViews never touches it.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.galdevo.android.R;
import de.galdevo.android.ui.view.AspectRatioImageView;

import project.Answer;

/**
 * One answer row of a question page: the answer's text and its optional image. The whole row is
 * clickable.
 */
public class ContentViewerQuestionAnswerBinding extends PlainBinding {
    /**
     * Maps the image view's id to slot 2 of the bindings array, because that view is found by its
     * id. The text view is read from slot 1 and the root takes slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.image, 2);
    }
    @NonNull
    public final TextView mText;
    @NonNull
    public final AspectRatioImageView mImage;
    private Answer mAnswer;

    public ContentViewerQuestionAnswerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ContentViewerQuestionAnswerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Clears the layout tags that mapBindings read, so that setRootTag can then store this
        // binding on the root. The image view has no such tag to clear.
        root.setTag(null);
        this.mText = (TextView) bindings[1];
        this.mText.setTag(null);
        this.mImage = (AspectRatioImageView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void setAnswer(@Nullable Answer answer) {
        this.mAnswer = answer;
        invalidateAll();
    }

    @Override
    void bindViews() {
        // A null answer clears the text instead of leaving the previous row's text in place.
        TextViewBindingAdapter.setText(mText, mAnswer != null ? mAnswer.getText() : null);
    }
}
