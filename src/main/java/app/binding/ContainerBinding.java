/*
 * Wraps an inflated container layout in typed fields. inflate builds the view tree, bind finds the
 * content_container child and passes it to CoordinatorToolbarBinding.bind, and the private
 * constructor stores the results. The root field and mContentLayout hold the same FrameLayout,
 * which is the root view itself.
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
 * View binding for R.layout.container. It has a FrameLayout root and binds the content_container
 * child as a CoordinatorToolbarBinding.
 */
public final class ContainerBinding {

    @NonNull
    private final FrameLayout mRootLayout;


    /**
     * Holds the root FrameLayout, not a child, because bind passes rootLayout both here and as the
     * root.
     */
    @NonNull
    public final FrameLayout mContentLayout;

    @NonNull
    public final CoordinatorToolbarBinding mToolbarContainer;


    private ContainerBinding(
            @NonNull FrameLayout rootLayout
,                     @NonNull CoordinatorToolbarBinding toolbarContainer,                     @NonNull FrameLayout contentLayout            ) {
        this.mRootLayout = rootLayout;
        this.mToolbarContainer = toolbarContainer;

        this.mContentLayout = contentLayout;
    }

    @NonNull

    public FrameLayout getRoot() {
        return mRootLayout;
    }

    @NonNull
    public static ContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the new layout stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContainerBinding inflate(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing false and adding the view by hand keeps rootView the inflated FrameLayout,
        // because inflate with true would return the parent instead. root must be non-null when
        // attachToRoot is true.
        @NonNull View rootView = inflater.inflate(R.layout.container, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static ContainerBinding bind(@NonNull View rootView) {
        int id = R.id.content_container;
        View toolbarContainerView = ViewBindings.findChildViewById(rootView, id);
        // A missing child throws NullPointerException naming content_container. A child of the
        // wrong kind fails inside CoordinatorToolbarBinding.bind instead.
        if (toolbarContainerView == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        CoordinatorToolbarBinding toolbarContainer = CoordinatorToolbarBinding.bind(toolbarContainerView);
        // The cast throws ClassCastException if the layout root is not a FrameLayout.
        FrameLayout rootLayout = (FrameLayout) rootView;
        return new ContainerBinding(rootLayout, toolbarContainer, rootLayout);
    }

}
