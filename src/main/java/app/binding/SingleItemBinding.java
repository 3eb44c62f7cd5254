package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import de.galdevo.android.R;
import receive.HostHeaderItem;

/**
 * Base for layouts bound to a single HostHeaderItem. It has no callback variable, so subclasses
 * carry no click handling.
 */
public abstract class SingleItemBinding extends androidx.databinding.ViewDataBinding {

    protected HostHeaderItem mItem;

    protected SingleItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount
            );
    }
    public abstract void setItem(@Nullable HostHeaderItem Item);
    @NonNull
    public static SingleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SingleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Requires R.layout.receive_content_item_hostheader to inflate into a SingleItemBinding subclass; any other
        // type makes this cast throw.
        return (SingleItemBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.receive_content_item_hostheader, root, attachToRoot, component);
    }

}
