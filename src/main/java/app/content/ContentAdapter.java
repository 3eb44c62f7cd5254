/*
 * Feeds ContentListItem values into a RecyclerView grid. Each cell is an ImageBinding that
 * receives its item, the shared click handler and a preview image loaded by Picasso. Either setter
 * triggers a full rebind. Item ids come from ContentListItem.stableId, so the view can track cells
 * across list replacements.
 */
package app.content;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ImageBinding;

import com.squareup.picasso.Picasso;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import de.galdevo.android.R;

/**
 * Displays a grid of images and allows click events.
 */
public final class ContentAdapter extends RecyclerView.Adapter {
    /**
     * Stays null until setHandlers runs, and is handed to every bound cell as its callback.
     */
    private ItemClickHandler handlers;
    private List items;

    public ContentAdapter() {
        // Stable ids are switched on before any RecyclerView observes the adapter, and getItemId
        // supplies them.
        setHasStableIds(true);
    }

    public final void setHandlers(ItemClickHandler itemClickHandler) {
        Intrinsics.checkNotNullParameter(itemClickHandler, "handlers");
        this.handlers = itemClickHandler;
        notifyDataSetChanged();
    }

    /**
     * A null list is accepted and yields a count of zero.
     */
    public final void setItems(List list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        List list = this.items;
        if (list == null) {
            return 0;
        }
        Intrinsics.checkNotNull(list);
        return list.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public long getItemId(int position) {
        return getItem(position).stableId();
    }

    /**
     * Callers must only ask for positions below getItemCount; with no list set this throws.
     */
    public final ContentListItem getItem(int position) {
        List list = this.items;
        Intrinsics.checkNotNull(list);
        return (ContentListItem) list.get(position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ImageBinding imageBinding = ImageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(imageBinding, "inflate(...)");
        return new ContentViewHolder(imageBinding);
    }

    /**
     * Items without a preview get only the noPreview color. Items with a file show loadingPreview
     * while it loads and noPreview if it fails. Every image is fitted to the cell and shown
     * without a fade.
     */
    public void bindItem(ContentViewHolder contentViewHolder, int position) {
        Intrinsics.checkNotNullParameter(contentViewHolder, "holder");
        ContentListItem item = getItem(position);
        contentViewHolder.getBinding().setItem(item);
        contentViewHolder.getBinding().setCallback(this.handlers);
        (item.getPreviewImage() == null
                ? Picasso.get().load((String) null).placeholder(R.color.noPreview)
                : Picasso.get().load(item.getPreviewImage()).placeholder(R.color.loadingPreview).error(R.color.noPreview))
                .fit().noFade().into(contentViewHolder.getBinding().mImage);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ContentViewHolder) holder, position);
    }

}
