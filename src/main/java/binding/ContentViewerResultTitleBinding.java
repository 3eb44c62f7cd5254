/*
 * Binds the title row of a result page. setResult stores the result and requests a rebind, and
 * bindViews writes the result's title into mTitle. A null result empties it.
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
 * The first row of a result page: the result's title.
 */
public class ContentViewerResultTitleBinding extends PlainBinding {
    @NonNull
    public final TextView mTitle;
    private Result mResult;

    public ContentViewerResultTitleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        // The root view is the title text view, so it is slot 0 of a one-slot bindings array.
        this.mTitle = (TextView) mapBindings(bindingComponent, root, 1, null, null)[0];
        this.mTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setResult(@Nullable Result result) {
        this.mResult = result;
        invalidateAll();
    }

    @Override
    void bindViews() {
        TextViewBindingAdapter.setText(mTitle, mResult != null ? mResult.getTitle() : null);
    }
}
