/*
 * Inflates fragment_package_sources and looks up its list, empty view and add button once, so
 * callers use the fields instead of repeated findViewById calls.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.galdevo.android.R;

/**
 * View binding for fragment_package_sources: the list, its empty view and the add button.
 */
public final class PackageSourcesBinding {
    @NonNull
    private final View mRootView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View emptyView;
    @NonNull
    public final View addButton;

    /**
     * The three lookups search the tree below rootView; with attachToRoot true that root is the
     * parent, because LayoutInflater then returns the parent.
     */
    private PackageSourcesBinding(@NonNull View rootView) {
        this.mRootView = rootView;
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        this.emptyView = rootView.findViewById(R.id.empty_view);
        this.addButton = rootView.findViewById(R.id.add_button);
    }

    @NonNull
    public View getRoot() {
        return mRootView;
    }

    @NonNull
    public static PackageSourcesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing the parent lets the layout's root take its layout parameters even when it is not
        // attached.
        return new PackageSourcesBinding(inflater.inflate(R.layout.fragment_package_sources, root, attachToRoot));
    }
}
