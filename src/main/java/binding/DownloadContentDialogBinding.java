/*
 * Holds the views of the download sheet for the code that reads and wires them. Nothing is bound
 * from data, so bindViews is empty and the chosen size and switch state live in the views
 * themselves.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/**
 * The offline download sheet: a choice of image sizes, a Wi-Fi only switch, and the remove and
 * download buttons.
 */
public class DownloadContentDialogBinding extends PlainBinding {
    @NonNull
    public final RadioGroup mSizes;
    @NonNull
    public final Switch mWifiOnly;
    @NonNull
    public final Button mRemoveButton;
    @NonNull
    public final Button mDownloadButton;

    public DownloadContentDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root is 0, then the size group, the Wi-Fi switch, the remove button and
        // the download button are slots 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private DownloadContentDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        root.setTag(null);
        this.mSizes = (RadioGroup) bindings[1];
        this.mSizes.setTag(null);
        this.mWifiOnly = (Switch) bindings[2];
        this.mWifiOnly.setTag(null);
        this.mRemoveButton = (Button) bindings[3];
        this.mRemoveButton.setTag(null);
        this.mDownloadButton = (Button) bindings[4];
        this.mDownloadButton.setTag(null);
        // No invalidateAll follows, because bindViews has nothing to write.
        setRootTag(root);
    }

    @Override
    void bindViews() {
    }
}
