package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.binding.adapters.TextViewAdapter;
import receive.ReceiveTextItem;

/**
 * Shows the text of a ReceiveTextItem in one TextView inside a FrameLayout root.
 */
public class SimpleTextBinding extends SingleItemBinding {
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Only two bits exist here: 0x1 marks a new item and 0x2 the first bind, so the 0x3 mask
     * covers either.
     */
    private long mDirtyFlags = -1L;

    /**
     * Setting 0x2 makes the first executeBindings write the text even if setItem is never called.
     * The view then receives whatever mItem holds, null included.
     */
    public void markAllDirty() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }


    @NonNull
    private final FrameLayout mRootLayout;
    @NonNull
    private final TextView mText;


    public SimpleTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private SimpleTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                );
        this.mRootLayout = (FrameLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mText = (TextView) bindings[1];
        this.mText.setTag(null);
        setRootTag(root);
        markAllDirty();
    }



    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setItem(@Nullable ReceiveTextItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemText = null;
        ReceiveTextItem item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null item passes a null text to TextViewAdapter.setText.
            if (item != null) {
                    // read item.text
                    itemText = item.getText();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewAdapter.setText(this.mText, itemText);
        }
    }
}
