package app.content;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ImageBinding;

import com.squareup.picasso.q_2;

import internal.Checks;

import java.util.List;

import res.R_Colors;

/**
 * Displays a grid of images and allows click events.
 */
public final class ContentAdapter extends RecyclerView.h_2 {
    private ItemClickHandler handlers;
    private List items;

    public ContentAdapter() {
        // Row ids come from ContentListItem.stableId, which keeps the two sources in separate
        // ranges.
        z(true);
    }

    public final void setHandlers(ItemClickHandler itemClickHandler) {
        Checks.checkParameter(itemClickHandler, "handlers");
        this.handlers = itemClickHandler;
        j();
    }

    public final void setItems(List list) {
        this.items = list;
        j();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.h_2
    public int e() {
        List list = this.items;
        // Before the first setItems, or after null is set, the adapter reports no rows.
        if (list == null) {
            return 0;
        }
        Checks.checkNotNull(list);
        return list.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.h_2
    public long f(int i) {
        return getItem(i).stableId();
    }

    /**
     * Items must already be set and the position must be below the item count, otherwise this
     * throws.
     */
    public final ContentListItem getItem(int i) {
        List list = this.items;
        Checks.checkNotNull(list);
        return (ContentListItem) list.get(i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.h_2
    public ContentViewHolder s(ViewGroup viewGroup, int i) {
        Checks.checkParameter(viewGroup, "parent");
        // The attach flag is false because RecyclerView adds the row view itself.
        ImageBinding imageBinding = ImageBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        Checks.checkExpression(imageBinding, "inflate(...)");
        return new ContentViewHolder(imageBinding);
    }

    public void bindItem(ContentViewHolder contentViewHolder, int i) {
        Checks.checkParameter(contentViewHolder, "holder");
        ContentListItem item = getItem(i);
        contentViewHolder.getBinding().setItem(item);
        // Handlers may still be null if setHandlers was never called. Without a preview file, the
        // no-preview color is used in place of an image.
        contentViewHolder.getBinding().setCallback(this.handlers);
        (item.getPreviewImage() == null
                ? q_2.g().k(null).j(R_Colors.noPreview)
                : q_2.g().j(item.getPreviewImage()).j(R_Colors.loadingPreview).c(R_Colors.noPreview))
                .e().i().g(contentViewHolder.getBinding().mImage);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.h_2
    public void q(RecyclerView.F_2 f2, int i) {
        bindItem((ContentViewHolder) f2, i);
    }

}
