package app.content;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ImageBinding;

import internal.Checks;

/**
 * Keeps the row's binding so that rebinding a recycled row needs no view lookups.
 */
public final class ContentViewHolder extends RecyclerView.F_2 {
    private final ImageBinding binding;

    public final ImageBinding getBinding() {
        return this.binding;
    }

    public ContentViewHolder(ImageBinding imageBinding) {
        super(imageBinding.getRoot());
        Checks.checkParameter(imageBinding, "binding");
        this.binding = imageBinding;
    }
}
