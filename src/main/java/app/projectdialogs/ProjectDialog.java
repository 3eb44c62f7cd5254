/*
 * Confirmation dialog for deleting a stored project: show puts the spec and title into the
 * arguments, onCreateDialog builds the alert from them, and OK calls remove. Subclasses change
 * only the text, through getMessage.
 */
package app.projectdialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.quarelor.ProjectSpec;
import app.quarelor.ProjectSpecType;
import app.util.AppExecutors;
import de.galdevo.android.R;
import de.galdevo.android.service.work.ProjectDownloadScheduler;
import sync.ContentSourceSync;

/**
 * Asks whether to delete a stored project. OK removes its files and its database reference;
 * Cancel changes nothing.
 */
public class ProjectDialog extends DialogFragment {

    /**
     * Arguments rather than fields carry the data, so the framework restores them when the dialog
     * is recreated.
     */
    public final void show(ProjectSpec spec, String title, FragmentManager manager) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("spec", spec);
        arguments.putString("title", title);
        setArguments(arguments);
        show(manager, "ProjectDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProjectSpec spec = requireArguments().getParcelable("spec");
        return new AlertDialog.Builder(requireContext(), getTheme())
                .setMessage(getMessage(spec))
                .setPositiveButton(R.string.ok, (dialog, which) -> remove(spec, requireContext()))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    /**
     * Package-private so subclasses can replace the text; here the stored title fills the
     * placeholder.
     */
    String getMessage(ProjectSpec spec) {
        return getString(R.string.project_delete_message, requireArguments().getString("title"));
    }

    /**
     * A web project goes through the download scheduler, which also cancels its download work; a
     * local project is removed on the single-thread executor. Both run off the main thread.
     */
    static void remove(ProjectSpec spec, Context context) {
        if (spec.getType() == ProjectSpecType.WebPackageSource) {
            ProjectDownloadScheduler.instance.removeContentAsync(spec.getProjectId(), context);
        } else {
            // The application context is handed to the background task so the task does not keep
            // the dialog's context alive.
            final Context ctx = context.getApplicationContext();
            AppExecutors.INSTANCE.getSingleThreadExecutor().submit(() -> ContentSourceSync.INSTANCE.removeContent(spec, ctx));
        }
    }
}
