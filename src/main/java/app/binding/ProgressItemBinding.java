/*
 * Fills a receive-list card from a ContentItem: the title, the enabled state, one label per
 * ItemState, and a progress bar that is shown only while the item is active. Setters store the
 * variable and mark dirty bits. executeBindings takes those bits under the lock and rewrites every
 * view when the item changed or on the first bind. onClick passes the current item to the
 * handler's onAction. The ViewFlipper is handed to FlipperBinding and is not driven here.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding.listener.ClickListenerBinding;
import de.galdevo.android.R;
import app.util.Progress;
import receive.ContentItem;
import receive.ReceiveItemHandler;
import receive.ItemState;

/**
 * Binds a ReceiveItem into a card with a title, one of three state labels and a progress bar. Card
 * clicks hand that item to the ReceiveItemHandler held in mCallback.
 */
public class ProgressItemBinding extends FlipperBinding implements ClickListenerBinding.Listener {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The flipper has no binding expression, so it is registered by id. Index 7 follows the
        // seven tagged views at indices 0 to 6.
        sViewsWithIds.put(R.id.flipper, 7);
    }

    /**
     * Bit 0x1 marks a new item, 0x2 a new handler and 0x4 the first bind. Views are
     * refreshed under the 0x5 mask only, and the -1 start value is replaced in the constructor.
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
        // Id 5 sets the item and id 2 the handler, and any other id returns false. A value of the
        // wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (5 == variableId) {
            setItem((ContentItem) variable);
        } else if (2 == variableId) {
            setCallback((ReceiveItemHandler) variable);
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
    private final TextView mDownloadStateText;
    @NonNull
    private final TextView mUpdateStateText;
    @NonNull
    private final TextView mNoneStateText;
    @NonNull
    private final TextView mTitleText;
    @NonNull
    private final CardView mCardView;
    @NonNull
    private final ProgressBar mProgressBar;


    @NonNull
    private final View.OnClickListener mClickListener;

    public ProgressItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 matches indices 0 to 7, which the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ProgressItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ViewFlipper) bindings[7]);
        this.mRootLayout = (FrameLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mCardView = (CardView) bindings[1];
        this.mCardView.setTag(null);
        this.mTitleText = (TextView) bindings[2];
        this.mTitleText.setTag(null);
        this.mNoneStateText = (TextView) bindings[3];
        this.mNoneStateText.setTag(null);
        this.mUpdateStateText = (TextView) bindings[4];
        this.mUpdateStateText.setTag(null);
        this.mDownloadStateText = (TextView) bindings[5];
        this.mDownloadStateText.setTag(null);
        this.mProgressBar = (ProgressBar) bindings[6];
        this.mProgressBar.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener = new ClickListenerBinding(this, 1);
        // Sets the first-bind bit, so the first executeBindings attaches the click listener and
        // fills all views.
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until an executeBindings pass clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setItem(@Nullable ContentItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        // The rebind is scheduled, so several setter calls before it runs can share one
        // executeBindings pass.
        super.requestRebind();
    }
    /**
     * Bit 0x2 triggers no view update, because onClick reads mCallback when the click happens.
     */
    @Override
    public void setCallback(@Nullable ReceiveItemHandler Callback) {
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
        // Copying and zeroing the flags together under the lock keeps bits set by a concurrent
        // setter for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemTitle = null;
        boolean itemEnabled = false;
        Progress itemProgress = null;
        ItemState itemState = null;
        boolean itemActive = false;
        ContentItem item = mItem;
        int itemProgressCurrent = 0;
        int itemProgressMax = 0;
        boolean itemStateDownload = false;
        boolean itemStateUpdate = false;
        boolean itemStateNone = false;
        int downloadStateTextVisibility = 0;
        int updateStateTextVisibility = 0;
        int noneStateTextVisibility = 0;
        int progressBarVisibility = 0;

        if ((dirtyFlags & 0x5L) != 0) {

                // With a null item every value stays at its default. The card is then disabled,
                // the title is null, all three state labels and the progress bar are gone, and the
                // bar is set to max 0 and progress 0.
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.progress
                    itemProgress = item.getProgress();
                    // read item.enabled
                    itemEnabled = item.isEnabled();
                    // read item.state
                    itemState = item.getState();
                    // read item.active
                    itemActive = item.isActive();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemActive) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

            // A null progress leaves max and current at 0 even for an active item, so the visible
            // bar shows empty.
            if (itemProgress != null) {
                    // read item.progress.max
                    itemProgressMax = itemProgress.getMax();
                    // read item.progress.current
                    itemProgressCurrent = itemProgress.getCurrent();
            }

                // read item.state == ItemState.Download
                itemStateDownload = (itemState) == (ItemState.Download);
                // read item.state == ItemState.Update
                itemStateUpdate = (itemState) == (ItemState.Update);
                // read item.state == ItemState.None
                itemStateNone = (itemState) == (ItemState.None);

                // An inactive item removes the bar from layout with GONE, not INVISIBLE.
                progressBarVisibility = itemActive ? View.VISIBLE : View.GONE;
            if((dirtyFlags & 0x5L) != 0) {
                if(itemStateDownload) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemStateUpdate) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemStateNone) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // The state holds one value, so at most one of the three labels is visible. A null
                // state, or any other ItemState value, hides all three.
                downloadStateTextVisibility = itemStateDownload ? View.VISIBLE : View.GONE;
                updateStateTextVisibility = itemStateUpdate ? View.VISIBLE : View.GONE;
                noneStateTextVisibility = itemStateNone ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached on the first bind only. The same listener serves every later item because
            // onClick reads mItem when tapped.
            this.mCardView.setOnClickListener(mClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Taps on a disabled card do not reach onClick, so this flag gates the handler call.
            this.mCardView.setEnabled(itemEnabled);
            TextViewBindingAdapter.setText(this.mTitleText, itemTitle);
            this.mNoneStateText.setVisibility(noneStateTextVisibility);
            this.mUpdateStateText.setVisibility(updateStateTextVisibility);
            this.mDownloadStateText.setVisibility(downloadStateTextVisibility);
            this.mProgressBar.setVisibility(progressBarVisibility);
            // setMax runs before setProgress because ProgressBar clamps progress to the current
            // max. Example: with an old max of 10, a new max of 100 and current 50, the reverse
            // order would clamp 50 to 10 and keep 10.
            this.mProgressBar.setMax(itemProgressMax);
            this.mProgressBar.setProgress(itemProgressCurrent);
        }
    }

    @Override
    public final void onClick(int sourceId , View view) {
        // localize variables for thread safety
        ReceiveItemHandler callback = mCallback;
        ContentItem item = mItem;

        boolean callbackJavaLangObjectNull = false;
        callbackJavaLangObjectNull = (callback) != (null);
        if (callbackJavaLangObjectNull) {
            callback.onAction(item);
        }
    }
}
