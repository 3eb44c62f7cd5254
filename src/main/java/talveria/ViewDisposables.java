package talveria;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

final class ViewDisposables {
    private final ArrayList disposables = new ArrayList();

    public ViewDisposables() {
    }

    public final void disposeAll() {
        // getLastIndex is -1 for an empty list, so nothing happens then.
        int lastIndex = CollectionsKt.getLastIndex(this.disposables);
        // Entries are never added in this class; a present entry ends in a throw.
        if (-1 < lastIndex) {
            throw null;
        }
    }
}
