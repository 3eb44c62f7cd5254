/*
 * Fills a scrolling detail screen from a ListEntry. It shows a title, an info subtitle or a
 * no-info text, an action button with an unavailable notice, and an imprint built from the note.
 * Setters mark dirty bits and request a rebind. executeBindings rewrites all eight views when the
 * item changed or on the first bind. The button forwards taps to the ListEntryListener's onAction.
 */
package app.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding.listener.ClickListenerBinding;
import app.list.ListEntry;
import app.list.ListEntryListener;

public class ScrollDetailBinding extends DetailBinding implements ClickListenerBinding.Listener {
    /**
     * Null means mapBindings records only views tagged for binding. All eight views, at indices 0
     * to 7, are tagged.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bit 0x1 marks a new item, 0x2 a new callback and 0x4 the first bind. Views refresh under the
     * 0x5 mask, and higher bits are set only on the local copy inside executeBindings.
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
        boolean variableSet = true;
        // The item uses variable id 9 here, not 5 as in the other bindings, and the callback uses
        // 2. Any other id returns false.
        if (9 == variableId) {
            setItem((ListEntry) variable);
        } else if (2 == variableId) {
            setCallback((ListEntryListener) variable);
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
    private final ScrollView mScrollRoot;

    @NonNull
    private final Button mActionButton;
    @NonNull
    private final TextView mImprintTitle;
    @NonNull
    private final TextView mNoInfoText;
    @NonNull
    private final TextView mUnavailableText;
    @NonNull
    private final TextView mImprintText;
    @NonNull
    private final TextView mSubtitleText;
    @NonNull
    private final TextView mTitleText;


    @NonNull
    private final View.OnClickListener mClickListener;

    public ScrollDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ScrollDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                );
        // Each view is read from the index mapBindings gave it, and its tag is cleared once the
        // lookup is done.
        this.mScrollRoot = (ScrollView) bindings[0];
        this.mScrollRoot.setTag(null);
        this.mTitleText = (TextView) bindings[1];
        this.mTitleText.setTag(null);
        this.mSubtitleText = (TextView) bindings[2];
        this.mSubtitleText.setTag(null);
        this.mNoInfoText = (TextView) bindings[3];
        this.mNoInfoText.setTag(null);
        this.mActionButton = (Button) bindings[4];
        this.mActionButton.setTag(null);
        this.mUnavailableText = (TextView) bindings[5];
        this.mUnavailableText.setTag(null);
        this.mImprintTitle = (TextView) bindings[6];
        this.mImprintTitle.setTag(null);
        this.mImprintText = (TextView) bindings[7];
        this.mImprintText.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener = new ClickListenerBinding(this, 1);
        // Sets the first-bind bit, so the first pass fills the views and attaches the button
        // listener.
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings has consumed the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setItem(@Nullable ListEntry Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property 9, the same id that setVariable uses for the item.
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setCallback(@Nullable ListEntryListener Callback) {
        // No view reads the callback, so bit 0x2 alone changes nothing on screen. onClick reads
        // mCallback at tap time.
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
        // Reading and zeroing the flags in one locked step keeps bits set by a setter during this
        // pass for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemNote = null;
        boolean itemActionEnabled = false;
        String itemInfo = null;
        String itemTitle = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxItemActionEnabled = false;
        boolean textUtilsIsEmptyItemInfo = false;
        boolean textUtilsIsEmptyItemNote = false;
        int subtitleTextVisibility = 0;
        int noInfoTextVisibility = 0;
        int unavailableTextVisibility = 0;
        int imprintVisibility = 0;
        ListEntry item = mItem;

        // With a null item, title, info and note are all null and actionEnabled is false. That
        // disables the button, shows the unavailable text, shows the no-info text in place of the
        // subtitle and hides both imprint texts.
        if ((dirtyFlags & 0x5L) != 0) {

                if (item != null) {
                    // read item.note
                    itemNote = item.getNote();
                    // read item.actionEnabled
                    itemActionEnabled = item.isActionEnabled();
                    // read item.info
                    itemInfo = item.getInfo();
                    // read item.title
                    itemTitle = item.getTitle();
                }

                // read TextUtils.isEmpty(item.note)
                textUtilsIsEmptyItemNote = TextUtils.isEmpty(itemNote);

                // read androidx.databinding.ViewDataBinding.safeUnbox(item.actionEnabled)
                androidxDatabindingViewDataBindingSafeUnboxItemActionEnabled = androidx.databinding.ViewDataBinding.safeUnbox(itemActionEnabled);

                // read TextUtils.isEmpty(item.info)
                textUtilsIsEmptyItemInfo = TextUtils.isEmpty(itemInfo);
            if((dirtyFlags & 0x5L) != 0) {
                if(textUtilsIsEmptyItemNote) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // safeUnbox receives a primitive here and returns it unchanged, so this tests the raw
            // actionEnabled value.
            if((dirtyFlags & 0x5L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxItemActionEnabled) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(textUtilsIsEmptyItemInfo) {
                        dirtyFlags |= 0x10L|0x400L;
                }
                else {
                        dirtyFlags |= 0x8L|0x200L;
                }
            }

                // TextUtils.isEmpty treats null and "" alike, so an empty note hides both imprint
                // texts just as a missing one does.
                imprintVisibility = textUtilsIsEmptyItemNote ? View.GONE : View.VISIBLE;
                // The unavailable text is visible exactly when the action is disabled. The button's
                // enabled state uses the same value.
                unavailableTextVisibility = androidxDatabindingViewDataBindingSafeUnboxItemActionEnabled ? View.GONE : View.VISIBLE;
                // The no-info text and the subtitle are mutually exclusive. The subtitle carries
                // the info string, and the no-info text stands in when that string is empty.
                noInfoTextVisibility = textUtilsIsEmptyItemInfo ? View.VISIBLE : View.GONE;
                subtitleTextVisibility = textUtilsIsEmptyItemInfo ? View.GONE : View.VISIBLE;
        }
        // Example: info "", note "x" and actionEnabled true show the no-info text, hide the
        // subtitle, enable the button, hide the unavailable text, and show both imprint views with
        // "x" in the second.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.mTitleText, itemTitle);
            this.mSubtitleText.setVisibility(subtitleTextVisibility);
            // The subtitle text is written even when the subtitle is hidden, so an empty or null
            // info leaves it empty.
            TextViewBindingAdapter.setText(this.mSubtitleText, itemInfo);
            this.mNoInfoText.setVisibility(noInfoTextVisibility);
            this.mActionButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxItemActionEnabled);
            this.mUnavailableText.setVisibility(unavailableTextVisibility);
            // Both imprint texts share one visibility, but only the second receives the note.
            this.mImprintTitle.setVisibility(imprintVisibility);
            this.mImprintText.setVisibility(imprintVisibility);
            TextViewBindingAdapter.setText(this.mImprintText, itemNote);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached after the view updates and on the first bind only. Later items reuse this
            // listener because onClick reads mCallback when tapped.
            this.mActionButton.setOnClickListener(mClickListener);
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // localize variables for thread safety
        ListEntryListener callback = mCallback;

        boolean callbackJavaLangObjectNull = false;
        callbackJavaLangObjectNull = (callback) != (null);
        if (callbackJavaLangObjectNull) {
            callback.onAction();
        }
    }
}
