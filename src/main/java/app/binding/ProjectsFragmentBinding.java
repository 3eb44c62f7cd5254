/*
 * Inflates fragment_projects and keeps its project list, empty view and import button, each found
 * by id once in the constructor.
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
 * View binding for fragment_projects: the list of stored projects, its empty view and the button
 * that imports a folder.
 */
public final class ProjectsFragmentBinding {
    @NonNull
    private final View mRootView;
    @NonNull
    public final RecyclerView projectList;
    @NonNull
    public final View emptyView;
    @NonNull
    public final View addFolderButton;

    /**
     * Lookups use findViewById on the returned root, so the ids must be in that tree; when
     * attachToRoot is true, that root is the parent.
     */
    private ProjectsFragmentBinding(@NonNull View rootView) {
        this.mRootView = rootView;
        this.projectList = rootView.findViewById(R.id.project_list);
        this.emptyView = rootView.findViewById(R.id.empty_view);
        this.addFolderButton = rootView.findViewById(R.id.add_folder_button);
    }

    @NonNull
    public View getRoot() {
        return mRootView;
    }

    @NonNull
    public static ProjectsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The binding is built only through this method, because the constructor is private.
        return new ProjectsFragmentBinding(inflater.inflate(R.layout.fragment_projects, root, attachToRoot));
    }
}
