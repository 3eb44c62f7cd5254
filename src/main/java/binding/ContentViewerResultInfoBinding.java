/*
 * Binds the text of a result page's info row. setResult stores the result and requests a rebind,
 * and bindViews copies the result's text into mText. A null result clears the text.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import project.Result;

/**
 * The last row of a result page: the result's text.
 */
public class ContentViewerResultInfoBinding extends PlainBinding {
    @NonNull
    public final TextView mText;
    private Result mResult;

    public ContentViewerResultInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        // The root is the text view itself, so it sits in slot 0 of the one-slot bindings array.
        this.mText = (TextView) mapBindings(bindingComponent, root, 1, null, null)[0];
        this.mText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setResult(@Nullable Result result) {
        this.mResult = result;
        invalidateAll();
    }

    @Override
    void bindViews() {
        TextViewBindingAdapter.setText(mText, mResult != null ? mResult.getText() : null);
    }
}
