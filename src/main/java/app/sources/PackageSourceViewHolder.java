/*
 * Holds the item binding for one package source row, so the adapter can set its source without
 * looking up views again.
 */
package app.sources;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.PackageSourceItemBinding;

public final class PackageSourceViewHolder extends RecyclerView.ViewHolder {
    private final PackageSourceItemBinding binding;

    public PackageSourceViewHolder(PackageSourceItemBinding binding) {
        super(binding.getRoot());

        this.binding = binding;
    }

    public final PackageSourceItemBinding getBinding() {
        return binding;
    }
}
