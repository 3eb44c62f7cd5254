/*
 * Declares the abstract data-binding base for receive_content_item_package. It keeps the
 * ContentItem and ReceiveItemHandler variables and the ViewFlipper that the subclass takes from
 * its bindings array. ProgressItemBinding implements the setters and the view updates.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import de.galdevo.android.R;
import receive.ContentItem;
import receive.ReceiveItemHandler;

public abstract class FlipperBinding extends androidx.databinding.ViewDataBinding {

    protected ContentItem mItem;
    protected ReceiveItemHandler mCallback;
    @NonNull
    public final ViewFlipper flipper;

    protected FlipperBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ViewFlipper flipper) {
        super(_bindingComponent, _root, _localFieldCount
            );
        this.flipper = flipper;
    }
    public abstract void setItem(@Nullable ContentItem Item);
    public abstract void setCallback(@Nullable ReceiveItemHandler Callback);
    @NonNull
    public static FlipperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FlipperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Requires R.layout.receive_content_item_package to inflate into a FlipperBinding subclass; any other type
        // makes this cast throw.
        return (FlipperBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.receive_content_item_package, root, attachToRoot, component);
    }

}
