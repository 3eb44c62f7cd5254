package de.galdevo.android.ui.viewer;

import app.quarelor.ProjectRoute;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * On every route change, recomputes the back callback's enabled state using the drawer's current
 * open state.
 */
final class ViewerActivity$BackCallback$StateObserver extends Lambda implements Function1 {
    final ViewerActivity$BackCallback backCallback;

    public final void onStateChanged(ProjectRoute which) {
        backCallback.updateState(backCallback.activity.getDrawer().isDrawerOpen(), which);
    }

    @Override
    public Object invoke(Object v) {
        onStateChanged((ProjectRoute) v);
        return Unit.INSTANCE;
    }

    ViewerActivity$BackCallback$StateObserver(ViewerActivity$BackCallback callback) {
        super(1);
        this.backCallback = callback;
    }
}
