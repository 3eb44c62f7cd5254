/*
 * Wraps a frame_container layout. inflate builds the view tree, and bind finds content_container
 * and passes it to CoordinatorGroupBinding.bind, which needs group_layout and toolbar inside it.
 * Each failed lookup throws NullPointerException naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import de.galdevo.android.R;

/**
 * View binding for R.layout.frame_container. It has a FrameLayout root and binds the
 * content_container child as a CoordinatorGroupBinding.
 */
public final class FrameContainerBinding {

    @NonNull
    private final FrameLayout mRootLayout;


    @NonNull
    public final CoordinatorGroupBinding mContentContainer;


    private FrameContainerBinding(
            @NonNull FrameLayout rootLayout
,                     @NonNull CoordinatorGroupBinding contentContainer            ) {
        this.mRootLayout = rootLayout;
        this.mContentContainer = contentContainer;
    }

    @NonNull

    public FrameLayout getRoot() {
        return mRootLayout;
    }

    @NonNull
    public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the layout stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing false and adding the view by hand keeps rootView the inflated FrameLayout,
        // because inflate with true would return the parent instead. root must be non-null when
        // attachToRoot is true.
        @NonNull View rootView = inflater.inflate(R.layout.frame_container, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static FrameContainerBinding bind(@NonNull View rootView) {
        int id = R.id.content_container;
        View contentContainerView = ViewBindings.findChildViewById(rootView, id);
        if (contentContainerView == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        CoordinatorGroupBinding contentContainer = CoordinatorGroupBinding.bind(contentContainerView);
        // Throws ClassCastException if the layout root is not a FrameLayout.
        return new FrameContainerBinding((FrameLayout) rootView, contentContainer);
    }

}
