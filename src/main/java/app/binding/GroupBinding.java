/*
 * Wraps an inflated group layout: bind finds the flipper, the pager and the retry button by id and
 * fails at once if any of them is missing. The pager and the retry button sit in small holder
 * classes, so callers reach them as pagerContainer.pager and errorContainer.retryButton.
 */
package app.binding;

import android.view.View;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import de.galdevo.android.R;

/**
 * View binding for the viewer's group_layout: the flipper with the loading view (child 0), the
 * pager (child 1) and the error view with its retry button (child 2).
 */
public final class GroupBinding {
    @NonNull
    private final View mRootView;
    @NonNull
    public final ViewFlipper flipper;
    @NonNull
    public final PagerContainer pagerContainer;
    @NonNull
    public final ErrorContainer errorContainer;

    private GroupBinding(@NonNull View rootView, @NonNull ViewFlipper flipper, @NonNull PagerContainer pagerContainer,
                         @NonNull ErrorContainer errorContainer) {
        this.mRootView = rootView;
        this.flipper = flipper;
        this.pagerContainer = pagerContainer;
        this.errorContainer = errorContainer;
    }

    @NonNull
    public View getRoot() {
        return mRootView;
    }

    @NonNull
    public static GroupBinding bind(@NonNull View rootView) {
        // Each lookup goes through require, so a layout without one of these ids fails here rather
        // than when the view is first used.
        ViewFlipper flipper = require(rootView, R.id.flipper);
        return new GroupBinding(rootView, flipper,
                new PagerContainer(require(rootView, R.id.pager)),
                new ErrorContainer(require(rootView, R.id.retry_button)));
    }

    /**
     * The result type is inferred from the assignment, so a view of another class fails there with
     * a ClassCastException.
     */
    private static <T extends View> T require(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // The message carries the id's resource name rather than the raw integer.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    public static final class PagerContainer {
        @NonNull
        public final ViewPager pager;

        PagerContainer(@NonNull ViewPager pager) {
            this.pager = pager;
        }
    }

    public static final class ErrorContainer {
        @NonNull
        public final View retryButton;

        ErrorContainer(@NonNull View retryButton) {
            this.retryButton = retryButton;
        }
    }
}
