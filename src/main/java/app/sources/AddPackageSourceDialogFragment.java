/*
 * Shows a dialog with one URI text field and passes the text to AddPackageSourceViewModel to add a
 * package source. onCreateDialog builds the field and the dialog. Once the dialog is shown, onShow
 * takes its buttons, replaces the OK handler and starts observing the view model's state. From
 * then on the state drives the UI: Failed shows a snackbar and resets, Success dismisses, and
 * Running locks the controls.
 */
package app.sources;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.DefaultConstructorMarker;

import de.galdevo.android.R;

public final class AddPackageSourceDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion(null);
    private EditText inputField;
    private Button okButton;
    private Button cancelButton;

    private final void submitInput() {
        // The view model is scoped to this fragment, so this is the same instance observeState
        // watches; submit drops the text unless the state is Idle.
        ViewModelProviders.of(this).get(AddPackageSourceViewModel.class).submit(inputField.getText().toString());
    }

    private static final void onShow(AddPackageSourceDialogFragment fragment, AlertDialog dialog, DialogInterface dialogInterface) {
        // The buttons exist only after the dialog is shown, which is why this runs from the show
        // listener and not in onCreateDialog.
        fragment.okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        fragment.cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        // Replaces the default listener so the dialog stays open while the source is being added
        fragment.okButton.setOnClickListener(v -> {
            fragment.submitInput();
        });

        // Observing starts only after okButton and cancelButton are assigned, because the
        // observer's last branch uses both.
        fragment.observeState();
    }

    private final void observeState() {
        final AddPackageSourceViewModel model = ViewModelProviders.of(this).get(AddPackageSourceViewModel.class);

        model.getState().observe(this, state -> {
            if (state == SourceState.Failed) {
                Snackbar.make(this.inputField, R.string.error_add_package_source, Snackbar.LENGTH_SHORT).show();

                // Moving back to Idle lets the user retry, and that Idle emission re-enables the
                // controls.
                model.resetFailure();
            } else if (state == SourceState.Success) {
                dismiss();
            } else {
                // Only Idle and Running reach this branch; Running disables all three controls so
                // no second submit or cancel happens mid-request.
                boolean idle = state == SourceState.Idle;

                okButton.setEnabled(idle);
                cancelButton.setEnabled(idle);
                inputField.setEnabled(idle);
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getContext();

        inputField = new EditText(context);
        inputField.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        inputField.setImeOptions(EditorInfo.IME_ACTION_GO);
        inputField.setHint(getString(R.string.package_source_uri_hint));
        // Pressing Go on the keyboard submits just as OK does, and returning true consumes the
        // action.
        inputField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                this.submitInput();

                return true;
            }

            return false;
        });

        // Both buttons get null listeners here; the positive one is replaced in onShow.
        AlertDialog dialog = new AlertDialog.Builder(getContext(), getTheme()).setTitle(R.string.add_package_source).setView(inputField).setPositiveButton(R.string.ok, null).setNegativeButton(R.string.cancel, null).create();

        dialog.setOnShowListener((dialogInterface) -> onShow(this, dialog, dialogInterface));

        return dialog;
    }

    public final void show(FragmentManager fragmentManager) {
        show(fragmentManager, "AddPackageSourceDialogFragment");
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
