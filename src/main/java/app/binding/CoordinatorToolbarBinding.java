/*
 * Binds a CoordinatorLayout holding a FrameLayout with id content_layout and a toolbar.
 * ContainerBinding.bind calls it for its content_container child, and it returns only when both
 * views are found.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;
import de.galdevo.android.R;

public final class CoordinatorToolbarBinding {

    @NonNull
    private final CoordinatorLayout mRootLayout;


    @NonNull
    public final FrameLayout mContentLayout;

    @NonNull
    public final Toolbar mToolbar;


    private CoordinatorToolbarBinding(
            @NonNull CoordinatorLayout rootLayout
,                     @NonNull FrameLayout contentLayout,                     @NonNull Toolbar toolbar            ) {
        this.mRootLayout = rootLayout;
        this.mContentLayout = contentLayout;
        this.mToolbar = toolbar;
    }


    public static CoordinatorToolbarBinding bind(@NonNull View rootView) {
        int id = R.id.content_layout;
        // A content_layout view that is not a FrameLayout throws ClassCastException here, before
        // the missing-view check.
        FrameLayout contentLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        // id is updated before each lookup, so the exception below names content_layout when that
        // view is absent and toolbar when only the toolbar is.
        if (contentLayout != null) {
            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar != null) {
                return new CoordinatorToolbarBinding((CoordinatorLayout) rootView, contentLayout, toolbar);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
