/*
 * Base of the data binding for manage_storage_item, holding the item a row shows and the listener
 * its clicks go to; a generated subclass implements both setters and applies them to the views.
 * The inflate overload without a component uses DataBindingUtil's default one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.telderix.ItemClickListener;
import app.telderix.ProjectStorageItem;
import de.galdevo.android.R;

/**
 * Base for layouts bound to a ProjectStorageItem and an ItemClickListener.
 */
public abstract class ProjectItemBinding extends androidx.databinding.ViewDataBinding {

    /**
     * The row's item and listener as last passed to the setters; either may be null.
     */
    protected ProjectStorageItem mItem;
    protected ItemClickListener mCallback;

    protected ProjectItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setItem(@Nullable ProjectStorageItem Item);
    public abstract void setCallback(@Nullable ItemClickListener Callback);
    @NonNull
    public static ProjectItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ProjectItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast to this type relies on the mapper building a subclass for manage_storage_item.
        return (ProjectItemBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.manage_storage_item, root, attachToRoot, component);
    }
}
