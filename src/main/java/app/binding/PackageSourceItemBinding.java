/*
 * Base of the data binding for fragment_package_sources_list_item: a subclass generated from the
 * layout implements setSource and pushes the source into the views. Both inflate variants end in
 * inflateInternal, which inflates the layout and returns the binding the mapper builds for it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import de.galdevo.android.R;

import entity.PackageSource;

/**
 * Base for layouts bound to a PackageSource.
 */
public abstract class PackageSourceItemBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Holds the source the subclass last received through setSource.
     */
    protected PackageSource mSource;

    protected PackageSourceItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setSource(@Nullable PackageSource Source);
    @NonNull
    public static PackageSourceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PackageSourceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only if the mapper maps this layout to a subclass of this type.
        return (PackageSourceItemBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_package_sources_list_item, root, attachToRoot, component);
    }
}
