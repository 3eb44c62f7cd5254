package app.content;

import android.view.View;

import binding.ContentListBinding;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.util.List;

/**
 * Feeds a new item list to the adapter and toggles the empty view to match.
 */
final class ItemsListener extends Lambda implements Function1 {
    final ContentAdapter adapter;
    final ContentListBinding binding;

    ItemsListener(ContentAdapter contentAdapter, ContentListBinding contentListBinding) {
        super(1);
        this.adapter = contentAdapter;
        this.binding = contentListBinding;
    }

    public final void onItemsChanged(List list) {
        this.adapter.setItems(list);
        // The empty view is shown only while there is nothing to list.
        // Null counts as empty, matching the adapter's zero count.
        this.binding.emptyView.setVisibility((list == null || list.size() == 0) ? View.VISIBLE : View.GONE);
    }

    @Override // functions.Function1
    public Object invoke(Object obj) {
        onItemsChanged((List) obj);
        return Unit.INSTANCE;
    }
}
