/*
 * Shows project storage items in a RecyclerView and hands each row its item and the shared click
 * callback through data binding. The list and the callback are set from outside, and each setter
 * redraws every row so that bound rows pick up the change. Row ids come from the item's spec hash,
 * so rows keep their identity when the list is replaced.
 */
package app.telderix;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.binding.ProjectItemBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ItemAdapter extends RecyclerView.Adapter {

    private List items;


    private ItemClickListener handlers;

    public ItemAdapter() {
        // Stable ids must be switched on before the adapter is attached, because RecyclerView
        // rejects the change once observers are registered.
        setHasStableIds(true);
    }

    public final ProjectStorageItem getItem(int position) {
        // Throws if no list was ever set, which cannot happen during binding because getItemCount
        // reports 0 until then.
        Intrinsics.checkNotNull(this.items);
        return (ProjectStorageItem)this.items.get(position);
    }

    public void bindItem(ProjectViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.getBinding().setItem(this.getItem(position));
        holder.getBinding().setCallback(this.handlers);
        // Forces the binding to apply now, so the row has its data before RecyclerView measures
        // it.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ProjectItemBinding binding = ProjectItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new ProjectViewHolder(binding);
    }

    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public final void setHandlers(ItemClickListener handlers) {
        Intrinsics.checkNotNullParameter(handlers, "handlers");
        this.handlers = handlers;
        // Rows that are already bound still hold the old callback, so all of them are rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return this.getItem(position).getSpec().hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ProjectViewHolder)holder, position);
    }
}
