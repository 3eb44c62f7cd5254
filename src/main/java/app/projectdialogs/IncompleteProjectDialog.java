/*
 * Confirms removing an incomplete project, reusing the base dialog's buttons and removal and
 * swapping only the message.
 */
package app.projectdialogs;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.quarelor.ProjectSpec;
import de.galdevo.android.R;

/**
 * Asks whether to remove what is left of an incomplete project; it has no title, so its id is
 * shown.
 */
public final class IncompleteProjectDialog extends ProjectDialog {

    /**
     * Only the spec is stored, because the message uses the project id instead of a title.
     */
    public final void show(ProjectSpec spec, FragmentManager manager) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("spec", spec);
        setArguments(arguments);
        show(manager, "IncompleteProjectDialog");
    }

    @Override
    String getMessage(ProjectSpec spec) {
        return getString(R.string.project_incomplete_message, spec.getProjectId());
    }
}
