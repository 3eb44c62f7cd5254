/*
 * Shows a list of PackageSource entries in a RecyclerView, binding each one into an inflated item
 * binding. setItems replaces the whole list and redraws every row. Ids are stable and derived from
 * each source's URL.
 */
package app.sources;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import entity.PackageSource;

import app.binding.PackageSourceItemBinding;

public final class PackageSourceAdapter extends RecyclerView.Adapter<PackageSourceViewHolder> {
    /**
     * This is null until setItems is first called, and getItemCount reports 0 until then.
     */
    private List _items;

    public PackageSourceAdapter() {
        setHasStableIds(true);
    }

    public final PackageSource getItem(int position) {
        return (PackageSource) _items.get(position);
    }

    public void bind(PackageSourceViewHolder holder, int position) {
        holder.getBinding().setSource(getItem(position));
    }

    @Override
    public PackageSourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PackageSourceItemBinding binding = PackageSourceItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new PackageSourceViewHolder(binding);
    }

    public final void setItems(List items) {
        _items = items;

        // This rebinds every row, with no diffing.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (_items == null) {
            return 0;
        }

        return _items.size();
    }

    @Override
    public long getItemId(int position) {
        // The same URL always yields the same id across list replacements, so rows keep their
        // identity when the list is filtered.
        return getItem(position).getUrl().hashCode();
    }

    @Override
    public void onBindViewHolder(PackageSourceViewHolder holder, int position) {
        bind(holder, position);
    }
}
