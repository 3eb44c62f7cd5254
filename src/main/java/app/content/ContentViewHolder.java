/*
 * Holds one grid cell's ImageBinding so the adapter can rebind its item, callback and image
 * without another lookup.
 */
package app.content;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ImageBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ContentViewHolder extends RecyclerView.ViewHolder {
    private final ImageBinding binding;

    public final ImageBinding getBinding() {
        return this.binding;
    }

    public ContentViewHolder(ImageBinding imageBinding) {
        super(imageBinding.getRoot());
        Intrinsics.checkNotNullParameter(imageBinding, "binding");
        this.binding = imageBinding;
    }
}
