/*
 * Shows the state of content updates. setState stores a ContentUpdateState and requests a rebind,
 * and bindViews derives every view from that one value. A null state is shown as Idle, so a fresh
 * screen offers the update button.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import de.galdevo.android.R;

import state.ContentUpdateState;

/**
 * The update screen: the update state, a progress bar while an update runs, and the buttons to
 * start a manual update (only when idle) and to cancel a manual one.
 */
public class FragmentUpdateContentBinding extends PlainBinding {
    /**
     * Indexed by ContentUpdateState.ordinal(), so the order of this array must follow the
     * declaration order of the enum's constants, with one entry per constant. A fifth constant
     * would make bindViews throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] STATE_TEXTS = {R.string.update_state_idle, R.string.update_state_running_periodically,
            R.string.update_state_running_manually, R.string.update_state_scheduled_manually};
    @NonNull
    public final TextView mStateText;
    @NonNull
    public final ProgressBar mProgressBar;
    @NonNull
    public final Button mUpdateButton;
    @NonNull
    public final Button mCancelButton;
    private ContentUpdateState mState;

    public FragmentUpdateContentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private FragmentUpdateContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        root.setTag(null);
        this.mStateText = (TextView) bindings[1];
        this.mStateText.setTag(null);
        this.mProgressBar = (ProgressBar) bindings[2];
        this.mProgressBar.setTag(null);
        this.mUpdateButton = (Button) bindings[3];
        this.mUpdateButton.setTag(null);
        this.mCancelButton = (Button) bindings[4];
        this.mCancelButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setState(@Nullable ContentUpdateState state) {
        this.mState = state;
        invalidateAll();
    }

    @Override
    void bindViews() {
        // Null is mapped to Idle before ordinal() is called, which would otherwise throw.
        ContentUpdateState state = mState != null ? mState : ContentUpdateState.Idle;
        mStateText.setText(STATE_TEXTS[state.ordinal()]);
        // For example, RunningPeriodically shows the bar but leaves both buttons disabled: it is
        // not Idle, and it is neither of the two manual states.
        mProgressBar.setVisibility(state == ContentUpdateState.RunningPeriodically || state == ContentUpdateState.RunningManually ? View.VISIBLE : View.GONE);
        mUpdateButton.setEnabled(state == ContentUpdateState.Idle);
        // Only a manual update can be cancelled here, both while it is only scheduled and while it
        // runs.
        mCancelButton.setEnabled(state == ContentUpdateState.ScheduledManually || state == ContentUpdateState.RunningManually);
    }
}
