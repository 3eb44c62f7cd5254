package app.content;

import android.view.View;

import binding.ContentListBinding;

import core.VoidValue;

import functions.UnaryFunction;

import internal.FunctionBase;

import java.util.List;

/**
 * Feeds a new item list to the adapter and toggles the empty view to match.
 */
final class ItemsListener extends FunctionBase implements UnaryFunction {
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
        View emptyView = this.binding.emptyView;
        // 0 is View.VISIBLE and 8 is View.GONE. Null counts as empty, matching the adapter's zero
        // count.
        emptyView.setVisibility((list == null || list.size() == 0) ? 0 : 8);
    }

    @Override // functions.UnaryFunction
    public Object invoke(Object obj) {
        onItemsChanged((List) obj);
        return VoidValue.INSTANCE;
    }
}
