/*
 * Binds a CoordinatorLayout that holds a group_layout child, wrapped through GroupBinding.bind,
 * and a toolbar. FrameContainerBinding uses it for its content child. bind returns only when both
 * lookups succeed and throws otherwise.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;
import de.galdevo.android.R;

public final class CoordinatorGroupBinding {

    @NonNull
    private final CoordinatorLayout mRootLayout;


    @NonNull
    public final GroupBinding mGroupBinding;

    @NonNull
    public final Toolbar mToolbar;


    private CoordinatorGroupBinding(
            @NonNull CoordinatorLayout rootLayout
,                     @NonNull GroupBinding groupBinding,                     @NonNull Toolbar toolbar            ) {
        this.mRootLayout = rootLayout;
        this.mGroupBinding = groupBinding;
        this.mToolbar = toolbar;
    }


    public static CoordinatorGroupBinding bind(@NonNull View rootView) {
        int id = R.id.group_layout;
        View groupView = ViewBindings.findChildViewById(rootView, id);
        // id is reassigned before each lookup, so the exception below names whichever view was
        // missing: group_layout if the first lookup fails, toolbar if the second does.
        if (groupView != null) {
            GroupBinding groupBinding = GroupBinding.bind(groupView);
            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar != null) {
                // The cast throws ClassCastException when rootView is not a CoordinatorLayout.
                return new CoordinatorGroupBinding((CoordinatorLayout) rootView, groupBinding, toolbar);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
