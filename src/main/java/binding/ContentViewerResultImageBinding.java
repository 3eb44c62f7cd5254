/*
 * Binding for a result image row whose root view is itself the image. mapBindings is asked for one
 * slot, and slot 0 is that root. Nothing is bound from data, so bindViews is empty and callers
 * fill mImage.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import de.galdevo.android.ui.view.AspectRatioImageView;

/**
 * One image row of a result page; the image is loaded by ProjectPreviewKt.bindPreview.
 */
public class ContentViewerResultImageBinding extends PlainBinding {
    @NonNull
    public final AspectRatioImageView mImage;

    public ContentViewerResultImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        this.mImage = (AspectRatioImageView) mapBindings(bindingComponent, root, 1, null, null)[0];
        this.mImage.setTag(null);
        setRootTag(root);
    }

    @Override
    void bindViews() {
    }
}
