/*
 * Inflates content_list and keeps its project grid and empty view, both found by id once in the
 * constructor.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.galdevo.android.R;

/**
 * View binding for content_list: the grid of projects and its empty view.
 */
public final class ContentListBinding {
    @NonNull
    private final View mRootView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View emptyView;

    /**
     * ContentFragment sets the grid's layout manager and adapter and anchors its snackbar on the
     * grid.
     */
    private ContentListBinding(@NonNull View rootView) {
        this.mRootView = rootView;
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        this.emptyView = rootView.findViewById(R.id.empty_view);
    }

    @NonNull
    public View getRoot() {
        return mRootView;
    }

    @NonNull
    public static ContentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The layout is inflated against the given parent, which supplies its layout parameters.
        return new ContentListBinding(inflater.inflate(R.layout.content_list, root, attachToRoot));
    }
}
