/*
 * Asks whether to add the default content source. The positive button submits the default projects
 * link to AddPackageSourceViewModel and the dialog reacts to the model's state, while the negative
 * button records the answer and closes. The asked flag in default shared preferences is set on
 * decline or after a successful add, and showIfNeeded checks that flag before showing the dialog.
 * Cancelling the dialog finishes the hosting activity.
 */
package de.galdevo.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import java.util.Objects;

import de.galdevo.android.R;
import app.sources.AddPackageSourceViewModel;
import app.sources.SourceState;

public final class DefaultContentSourceDialog extends DialogFragment {

    private static final String PREF_ASKED_DEFAULT = "asked_default_content";
    /**
     * Fragment tag used both to show the dialog and to detect a copy that is already attached.
     */
    private static final String TAG = "DefaultContentSourceDialog";

    public static final DefaultContentSourceDialog.Companion companion = new DefaultContentSourceDialog.Companion();

    public Button yesButton;

    public final Button getYesButton() {
        return this.yesButton;
    }

    public final void setYesButton(Button yesButton) {
        this.yesButton = yesButton;
    }

    public Button noButton;

    public final Button getNoButton() {
        return this.noButton;
    }

    public final void setNoButton(Button noButton) {
        this.noButton = noButton;
    }


    // ViewModel scoped to this dialog
    private AddPackageSourceViewModel getViewModel() {
        // Scoped to this fragment, so every call returns the same model, which also survives
        // configuration changes.
        return ViewModelProviders.of(this).get(AddPackageSourceViewModel.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context ctx = this.getContext();

        // The buttons get null listeners here because their real handlers are attached in
        // setupButtons once the dialog is shown.
        AlertDialog dialog = new AlertDialog.Builder(ctx, this.getTheme())
                .setTitle(R.string.defaultContentSourceTitle)
                .setMessage(R.string.defaultContentSourceMessage)
                .setNegativeButton(R.string.choiceLabel, null)
                .setPositiveButton(R.string.otherChoiceLabel, null)
                .create();

        this.setupButtons(dialog);

        return dialog;
    }

    private void setupButtons(final AlertDialog dialog) {
        // Button views exist only after the dialog is shown, so the wiring happens in the show
        // listener; replacing a button's own click listener also stops AlertDialog from dismissing
        // on click, which keeps the dialog open while the add request runs.
        dialog.setOnShowListener
        (
            (shownDialog) -> {
                Button btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                this.setYesButton(btn);

                btn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                this.setNoButton(btn);

                this.getNoButton().setOnClickListener((v) -> {
                    markAskedDefault();
                    dismiss();
                });

                // This only submits, and the dialog closes and stores the flag once the model
                // reports Success.
                this.getYesButton().setOnClickListener((v) -> {
                    AddPackageSourceViewModel model = this.getViewModel();

                    model.submit(getString(R.string.defaultProjectsLink));
                });

                // Makes links in the message text clickable.
                View view = dialog.findViewById(android.R.id.message);
                Objects.requireNonNull(view);
                ((TextView)view).setMovementMethod(LinkMovementMethod.getInstance());

                observeState();
            }
        );
    }

    private void observeState() {
        final AddPackageSourceViewModel model = getViewModel();

        model.getState().observe(this, state -> {
            // A failure shows a toast and resets the model without storing the flag, so the user
            // can retry now or see the prompt again on a later launch.
            if (state == SourceState.Failed) {
                Toast.makeText(this.getContext(), R.string.addSourceFailed, Toast.LENGTH_SHORT).show();

                model.resetFailure();
            } else if (state == SourceState.Success) {
                markAskedDefault();
                // Allows the dismiss even when the state arrives after the activity has saved its
                // state.
                dismissAllowingStateLoss();
            } else {
                // Any other state, such as a request in progress, disables both buttons, and they
                // are enabled only when Idle.
                boolean isIdle = state == SourceState.Idle;

                this.getYesButton().setEnabled(isIdle);
                this.getNoButton().setEnabled(isIdle);
            }
        });
    }

    private void markAskedDefault() {
        PreferenceManager.getDefaultSharedPreferences(this.getContext())
                .edit().putBoolean(PREF_ASKED_DEFAULT, true).apply();
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        final Activity activity = this.getActivity();
        Objects.requireNonNull(activity);
        activity.finish();
    }

    public static final class Companion {
        private Companion() { }

        public void showIfNeeded(AppCompatActivity activity) {
            boolean asked = PreferenceManager
                    .getDefaultSharedPreferences(activity)
                    .getBoolean(PREF_ASKED_DEFAULT, false);
            // The tag lookup avoids adding a second copy when a restored dialog is already
            // attached, for example after rotation.
            if (!asked && activity.getSupportFragmentManager().findFragmentByTag(TAG) == null)
                (new DefaultContentSourceDialog()).show(activity.getSupportFragmentManager(), TAG);
        }
    }
}
