/*
 * Shows a ContentListItem's title on a card and reports card taps to an ItemClickHandler. Setting
 * the item or the callback marks a dirty bit and requests a rebind. executeBindings copies and
 * clears the bits, refreshes the title when the item changed or on the first bind, and attaches
 * the click listener only on the first bind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding.listener.ClickListenerBinding;
import app.content.ContentListItem;
import app.content.ItemClickHandler;
import de.galdevo.android.R;
import de.galdevo.android.ui.view.AspectRatioImageView;

public class ImageCardBinding extends ImageBinding implements ClickListenerBinding.Listener {
    /**
     * Maps the image view's id to index 3, so mapBindings finds it by id even though no expression
     * binds it.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.image, 3);
    }
    /**
     * Bit 0x1 marks a new item, 0x2 a new callback and 0x4 the first bind. Views refresh under the
     * 0x5 mask.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts only ids 5 and 2. Any other id returns false without touching state.
        boolean variableSet = true;
        if (5 == variableId) {
            setItem((ContentListItem) variable);
        } else if (2 == variableId) {
            setCallback((ItemClickHandler) variable);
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
    private final CardView mCardView;
    @NonNull
    private final TextView mTitleText;


    @NonNull
    private final View.OnClickListener mClickListener;

    public ImageCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 covers the three tagged views at indices 0 to 2 plus the image at index 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ImageCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AspectRatioImageView) bindings[3]);
        this.mRootLayout = (FrameLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mCardView = (CardView) bindings[1];
        this.mCardView.setTag(null);
        this.mTitleText = (TextView) bindings[2];
        this.mTitleText.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener = new ClickListenerBinding(this, 1);
        // The first-bind bit makes the first executeBindings attach the listener and set the
        // title.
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
    public void setItem(@Nullable ContentListItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setCallback(@Nullable ItemClickHandler Callback) {
        // Changing only the callback refreshes nothing on screen, because onClick reads mCallback
        // when the tap arrives.
        this.mCallback = Callback;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Zeroing under the lock keeps any bits a setter sets during this pass for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemTitle = null;
        ContentListItem item = mItem;

        // A null item gives a null title, which leaves the title view empty.
        if ((dirtyFlags & 0x5L) != 0) {
                // read item.title
                itemTitle = (item != null) ? item.getTitle() : null;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached on the first bind only. Later items reuse this listener because onClick
            // reads mItem at tap time.
            this.mCardView.setOnClickListener(mClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.mTitleText, itemTitle);
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // localize variables for thread safety
        ContentListItem item = mItem;
        ItemClickHandler callback = mCallback;

        boolean callbackJavaLangObjectNull = false;
        callbackJavaLangObjectNull = (callback) != (null);
        // A null callback drops the tap. The item, possibly null, is passed on as read when the
        // tap arrives.
        if (callbackJavaLangObjectNull) {
            callback.onItemClick(item);
        }
    }
}
