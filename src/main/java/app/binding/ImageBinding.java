/*
 * Declares the abstract data-binding base for content_list_item. It holds a ContentListItem, an
 * ItemClickHandler and the AspectRatioImageView handed in by the subclass constructor.
 * ImageCardBinding supplies the setters and view updates, and callers get an instance through the
 * inflate overloads.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.content.ContentListItem;
import app.content.ItemClickHandler;
import de.galdevo.android.R;
import de.galdevo.android.ui.view.AspectRatioImageView;

public abstract class ImageBinding extends androidx.databinding.ViewDataBinding {

    protected ContentListItem mItem;
    protected ItemClickHandler mCallback;
    @NonNull
    public final AspectRatioImageView mImage;

    protected ImageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AspectRatioImageView image) {
        super(_bindingComponent, _root, _localFieldCount
            );
        this.mImage = image;
    }
    public abstract void setItem(@Nullable ContentListItem Item);
    public abstract void setCallback(@Nullable ItemClickHandler Callback);
    @NonNull
    public static ImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default DataBindingComponent set for the process.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Requires R.layout.content_list_item to inflate into an ImageBinding subclass; any other type makes
        // this cast throw.
        return (ImageBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.content_list_item, root, attachToRoot, component);
    }

}
