/*
 * Declares the abstract data-binding base for project_info_dialog. It holds the ListEntry and
 * ListEntryListener variables that a subclass such as ScrollDetailBinding writes into its views.
 * The inflate overloads are the entry points, and they cast the inflated binding to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.list.ListEntry;
import app.list.ListEntryListener;
import de.galdevo.android.R;

public abstract class DetailBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Written by the subclass setters and read during executeBindings and onClick.
     */
    protected ListEntry mItem;
    protected ListEntryListener mCallback;

    protected DetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount
            );
    }
    public abstract void setItem(@Nullable ListEntry Item);
    public abstract void setCallback(@Nullable ListEntryListener Callback);
    @NonNull
    public static DetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default DataBindingComponent set for the process, which is null when
        // none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast requires R.layout.project_info_dialog to inflate into a DetailBinding subclass. Any other
        // binding type throws ClassCastException here.
        return (DetailBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.project_info_dialog, root, attachToRoot, component);
    }

}
