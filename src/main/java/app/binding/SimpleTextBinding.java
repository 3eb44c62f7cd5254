/*
 * Writes one host header item's text into a single TextView. setItem stores the item, marks bit
 * 0x1 and requests a rebind. executeBindings copies and clears the flags under the lock and writes
 * the text when the item changed or on the first bind. No listener or callback variable is
 * involved.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import receive.HostHeaderItem;

/**
 * Shows the text of a HostHeaderItem in one TextView inside a FrameLayout root.
 */
public class SimpleTextBinding extends SingleItemBinding {
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bit 0x1 marks a new item and 0x2 the first bind, which gives the 0x3 refresh mask. With only
     * one variable, the first-bind bit is 0x2 rather than 0x4 as in the two-variable bindings.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts only id 5. Any other id returns false, and a value that is not a HostHeaderItem
        // throws ClassCastException.
        if (5 == variableId) {
            setItem((HostHeaderItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @NonNull
    private final FrameLayout mRootLayout;
    @NonNull
    private final TextView mText;


    public SimpleTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 2 covers the root at index 0 and the text view at index 1.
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
        // Sets the first-bind bit, so the first pass writes the text even if setItem is never
        // called.
        invalidateAll();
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
    public void setItem(@Nullable HostHeaderItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        // The rebind is scheduled rather than run at once, so executeBindings picks up bit 0x1
        // later.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags together keeps the bit of a concurrent setItem for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemText = null;
        HostHeaderItem item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null item passes a null text to TextViewBindingAdapter.setText.
            if (item != null) {
                    // read item.text
                    itemText = item.getText();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mText, itemText);
        }
    }
}
