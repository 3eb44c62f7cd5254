/*
 * Lists stored projects and starts imports from a picked folder. When the view is created, the
 * list is wired to the adapter, the fragment becomes the row click handler, and the view model's
 * items are observed so each new list reaches the adapter and toggles the empty view. The
 * add-folder button opens the system folder picker, and a successful result opens the folder
 * import dialog. A click on a row opens the full project dialog or the incomplete-project dialog,
 * depending on the item.
 */
package app.telderix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import app.binding.ProjectsFragmentBinding;
import app.folderimport.FolderImportDialog;
import app.projectdialogs.IncompleteProjectDialog;
import app.projectdialogs.ProjectDialog;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ProjectsFragment extends Fragment implements ItemClickListener {
    public static final Companion Companion = new Companion(null);
    /**
     * Kept for the fragment's lifetime, so a recreated view reuses the same adapter and only gets
     * a fresh list.
     */
    private final ItemAdapter itemAdapter = new ItemAdapter();

    public ProjectsFragment() {
    }

    private static final void showItems(ProjectsFragment fragment, ProjectsFragmentBinding binding, List items) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(binding, "$binding");
        fragment.itemAdapter.setItems(items);
        // A null list counts as empty, so the empty view shows until real items arrive.
        binding.emptyView.setVisibility(items == null || items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static final void pickFolder(ProjectsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Request code 1 must match the check in onActivityResult, or the picked folder is ignored.
        fragment.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        ProjectsFragmentBinding binding = ProjectsFragmentBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        binding.projectList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        binding.projectList.setAdapter(this.itemAdapter);
        this.itemAdapter.setHandlers(this);
        // Observing with the view's lifecycle stops updates when the view is destroyed, so this
        // binding is never touched afterwards.
        ViewModelProviders.of(this).get(ProjectViewModel.class).getItems().observe(getViewLifecycleOwner(), value -> showItems(this, binding, (List) value));
        binding.addFolderButton.setOnClickListener(view -> pickFolder(this, view));
        return binding.getRoot();
    }

    public void onItemClick(ProjectStorageItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The full dialog needs both a title and a complete project; a missing title alone is
        // enough to send the item to the incomplete dialog.
        if (item.getTitle() != null && !item.isIncomplete()) {
            ProjectDialog dialog = new ProjectDialog();
            dialog.show(item.getSpec(), item.getTitle(), getParentFragmentManager());
        } else {
            IncompleteProjectDialog dialog = new IncompleteProjectDialog();
            dialog.show(item.getSpec(), getParentFragmentManager());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled picks and other request codes are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A successful result without an intent or a data URI throws here and does not open
            // the dialog.
            Intrinsics.checkNotNull(intent);
            Uri uri = intent.getData();
            Intrinsics.checkNotNull(uri);
            FolderImportDialog dialog = FolderImportDialog.Companion.newInstance(uri);
            dialog.show(getParentFragmentManager());
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
