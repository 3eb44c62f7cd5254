package de.galdevo.android.ui.viewer;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.quarelor.ProjectRoute;

import kotlin.jvm.internal.Intrinsics;

/**
 * Recomputes whether back is intercepted when the drawer fully opens or closes, pairing the new
 * drawer state with the current route. Slide and state-change events are ignored.
 */
public final class ViewerActivity$BackCallback$DrawerListener implements DrawerLayout.DrawerListener {
    final ViewerActivity$BackCallback backCallback;

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        Intrinsics.checkNotNullParameter(drawerView, "drawerView");
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        Intrinsics.checkNotNullParameter(drawerView, "drawerView");
        backCallback.updateState(true, (ProjectRoute) backCallback.activity.getModel().getStateChecked().getValue());
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        Intrinsics.checkNotNullParameter(drawerView, "drawerView");
        backCallback.updateState(false, (ProjectRoute) backCallback.activity.getModel().getStateChecked().getValue());
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    ViewerActivity$BackCallback$DrawerListener(ViewerActivity$BackCallback callback) {
        this.backCallback = callback;
    }
}
