/*
 * RecyclerView view holder for a project row, whose item view is the binding's root and which
 * exposes that binding for filling in the row.
 */
package app.telderix;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ProjectItemBinding;

final public class ProjectViewHolder extends RecyclerView.ViewHolder {
    private final ProjectItemBinding binding;

    public ProjectViewHolder(@NonNull ProjectItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public final ProjectItemBinding getBinding() {
        return binding;
    }
}
