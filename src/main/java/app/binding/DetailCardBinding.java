/*
 * Fills a project card from a ProjectStorageItem and forwards card taps to an ItemClickListener.
 * Each setter stores its variable, marks a dirty bit and requests a rebind. executeBindings then
 * takes and clears those bits under the lock and recomputes the title, subtitle, detail and status
 * visibility when the item changed or on the first bind. The click listener is attached once, and
 * onClick reads the current item and callback when a tap arrives.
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
import app.telderix.ItemClickListener;
import app.telderix.ProjectStorageItem;
import app.quarelor.ProjectSpec;
import app.quarelor.ProjectSpecType;
import de.galdevo.android.R;
import app.util.FileSizeFormatter;

public class DetailCardBinding extends ProjectItemBinding implements ClickListenerBinding.Listener {
    /**
     * Null means mapBindings records only views tagged for binding, and none are looked up by
     * plain id.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bit 0x1 marks a new item, 0x2 a new callback and 0x4 the first bind, so the 0x5 mask reads
     * "item changed or first bind". The constructor replaces the -1 start value through
     * invalidateAll. Bits from 0x8 upward are set only on the local copy inside executeBindings.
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
        if (5 == variableId) {
            setItem((ProjectStorageItem) variable);
        } else if (2 == variableId) {
            setCallback((ItemClickListener) variable);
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
    private final TextView mDetailText;

    @NonNull
    private final TextView mSubtitleText;
    @NonNull
    private final TextView mStatusText;
    @NonNull
    private final TextView mTitleText;
    @NonNull
    private final CardView mCardView;


    @NonNull
    private final View.OnClickListener mClickListener;

    public DetailCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 sizes the bindings array, and the private constructor reads indices 0 to 5
        // from it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private DetailCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                );
        this.mRootLayout = (FrameLayout) bindings[0];
        // Clearing each tag removes the marker that mapBindings used to find the view.
        this.mRootLayout.setTag(null);
        this.mCardView = (CardView) bindings[1];
        this.mCardView.setTag(null);
        this.mTitleText = (TextView) bindings[2];
        this.mTitleText.setTag(null);
        this.mSubtitleText = (TextView) bindings[3];
        this.mSubtitleText.setTag(null);
        this.mStatusText = (TextView) bindings[4];
        this.mStatusText.setTag(null);
        this.mDetailText = (TextView) bindings[5];
        this.mDetailText.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener = new ClickListenerBinding(this, 1);
        // Sets only the first-bind bit, so the first executeBindings attaches the click listener
        // and fills every view.
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings has consumed every dirty bit, including the one set
            // by the constructor.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setItem(@Nullable ProjectStorageItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        // requestRebind schedules executeBindings rather than running it at once.
        super.requestRebind();
    }
    @Override
    public void setCallback(@Nullable ItemClickListener Callback) {
        // No view depends on the callback, so bit 0x2 alone changes nothing on screen. onClick
        // reads mCallback when the tap happens.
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
        // Copying and zeroing mDirtyFlags in one locked step means a setter running during this
        // pass sets fresh bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemIsIncomplete = false;
        ProjectStorageItem item = mItem;
        ProjectSpec itemSpec = null;
        String itemTitle = null;
        long itemSizeInBytes = 0;
        boolean itemTitleJavaLangObjectNull = false;
        String fileSizeFormatterFormatSizeItemSizeInBytes = null;
        ProjectSpecType itemSpecType = null;
        boolean itemSpecTypeDownloadedFromLocalNetwork = false;
        int statusTextVisibility = 0;
        String detailText = null;
        String subtitleText = null;
        String titleFallbackText = null;
        String titleText = null;

        if ((dirtyFlags & 0x5L) != 0) {

                // A null item leaves the defaults: not incomplete, no spec, no title and size 0.
                // The card then shows the fallback title with a null project id, the
                // external-source subtitle and the detail string for size 0, and it hides the
                // status text.
                if (item != null) {
                    // read item.incomplete
                    itemIsIncomplete = item.isIncomplete();
                    // read item.spec
                    itemSpec = item.getSpec();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.size
                    itemSizeInBytes = item.getSizeInBytes();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemIsIncomplete) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                statusTextVisibility = itemIsIncomplete ? View.VISIBLE : View.GONE;
                itemTitleJavaLangObjectNull = itemTitle != null;

                // Example: an item of size 2048 passes 2048 here, and the formatted result becomes
                // the argument of the project_detail string.
                fileSizeFormatterFormatSizeItemSizeInBytes = FileSizeFormatter.formatSize(itemSizeInBytes);
            if((dirtyFlags & 0x5L) != 0) {
                if(itemTitleJavaLangObjectNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read item.spec.type
                itemSpecType = (itemSpec != null) ? itemSpec.getType() : null;
                detailText = mDetailText.getResources().getString(R.string.project_detail, fileSizeFormatterFormatSizeItemSizeInBytes);

                // Any other type, and a null spec, select the status_from_external subtitle below.
                itemSpecTypeDownloadedFromLocalNetwork = itemSpecType == ProjectSpecType.DownloadedFromLocalNetwork;
            if((dirtyFlags & 0x5L) != 0) {
                if(itemSpecTypeDownloadedFromLocalNetwork) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                if (itemSpecTypeDownloadedFromLocalNetwork) {
                        subtitleText = mSubtitleText.getResources().getString(R.string.status_from_own);
                }
                else {
                        subtitleText = mSubtitleText.getResources().getString(R.string.status_from_external);
                }
        }
        // Bit 0x8 was set above only when the title was null, so the fallback string is built just
        // for untitled items.
        if ((dirtyFlags & 0x8L) != 0) {
            // without a title the project id is shown instead
            String itemSpecProjectId = (itemSpec != null) ? itemSpec.getProjectId() : null;
            titleFallbackText = mTitleText.getResources().getString(R.string.project_title_fallback, itemSpecProjectId);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Example: a title "Alpha" is shown as it is, while a null title shows
            // project_title_fallback formatted with the spec's project id.
            titleText = itemTitleJavaLangObjectNull ? itemTitle : titleFallbackText;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached on the first bind only. The same listener serves every later item because
            // onClick reads mItem when a tap arrives.
            this.mCardView.setOnClickListener(mClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.mTitleText, titleText);
            TextViewBindingAdapter.setText(this.mSubtitleText, subtitleText);
            this.mStatusText.setVisibility(statusTextVisibility);
            TextViewBindingAdapter.setText(this.mDetailText, detailText);
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // localize variables for thread safety
        ProjectStorageItem item = mItem;
        ItemClickListener callback = mCallback;

        boolean callbackJavaLangObjectNull = false;
        callbackJavaLangObjectNull = (callback) != (null);
        if (callbackJavaLangObjectNull) {
            callback.onItemClick(item);
        }
    }
}
