package de.galdevo.android.ui.viewer;

import app.quarelor.ProjectRoute;
import app.quarelor.QuareLorRoute;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.LiveData;

/**
 * Intercepts back only while it has something to undo: close the open drawer, or step back from an
 * entry above index 0. Otherwise it is disabled and back falls through to the default handling.
 */
public final class ViewerActivity$BackCallback extends OnBackPressedCallback {
    final ViewerActivity activity;

    @Override
    public void handleOnBackPressed() {
        ProjectRoute it = (ProjectRoute) this.activity.getModel().getStateChecked().getValue();
        if (this.activity.getDrawer().isDrawerOpen()) {
            this.activity.getDrawer().closeDrawer();
        } else if (it instanceof QuareLorRoute) {
            QuareLorRoute quareLorRoute = (QuareLorRoute) it;
            // At index 0 nothing is removed. The callback is normally disabled in that state.
            if (quareLorRoute.getStack().getCurrentElementIndex() > 0) {
                this.activity.getModel().selectItem(quareLorRoute.getStack().getCurrentElementIndex() - 1);
            }
        }
    }

    /**
     * Enabled if the drawer is open, or on the stack route with the current index above 0.
     */
    final void updateState(boolean drawerOpen, ProjectRoute state) {
        boolean z = false;
        if (state instanceof QuareLorRoute) {
            if (((QuareLorRoute) state).getStack().getCurrentElementIndex() > 0) {
                z = true;
            }
        }
        if (drawerOpen) {
            z = true;
        }
        setEnabled(z);
    }

    ViewerActivity$BackCallback(ViewerActivity viewerActivity) {
        // Starts disabled. updateState then sets the real value, and the drawer listener and state
        // observer keep it current.
        super(false);
        this.activity = viewerActivity;
        updateState(viewerActivity.getDrawer().isDrawerOpen(), (ProjectRoute) viewerActivity.getModel().getStateChecked().getValue());
        viewerActivity.getDrawer().getDrawerLayout().addDrawerListener(new ViewerActivity$BackCallback$DrawerListener(this));
        LiveData stateChecked = viewerActivity.getModel().getStateChecked();
        ViewerActivity$BackCallback$StateObserver stateObserver = new ViewerActivity$BackCallback$StateObserver(this);
        stateChecked.observe(viewerActivity, new ViewerActivity$FunctionObserver(stateObserver));
    }
}
