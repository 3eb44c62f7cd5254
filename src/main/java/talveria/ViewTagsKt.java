/*
 * Stores per-view state in view tags: a disposables holder under one key and a retained flag under
 * another. The dispose helpers go through a whole view tree or a group's direct children and
 * dispose each view's holder, creating the holder first on any view that has none.
 */
package talveria;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewGroupKt;
import androidx.core.view.ViewKt;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewTagsKt {

    /**
     * Copied when the class loads, so later changes to the ViewTagIds fields do not affect these
     * keys.
     */
    private static final int disposerTagKey = ViewTagIds.disposerTagId;
    private static final int retainTagKey = ViewTagIds.retainTagId;

    public static final void disposeDescendants(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");

        // getAllViews yields the view itself and then every descendant, so the root is disposed as
        // well.
        for (Iterator iterator = ViewKt.getAllViews(view).iterator(); iterator.hasNext();) {
            View child = (View) iterator.next();
            ViewTagsKt.getDisposables(child).disposeAll();
        }
    }

    public static final void disposeGroupChildren(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "<this>");

        // Covers direct children only; grandchildren are left as they are.
        for (Iterator iterator = ViewGroupKt.getChildren(viewGroup).iterator(); iterator.hasNext();) {
            View child = (View) iterator.next();
            ViewTagsKt.getDisposables(child).disposeAll();
        }
    }

    private static final ViewDisposables getDisposables(View view) {
        int key = disposerTagKey;
        Object tag = view.getTag(key);
        // Every view visited ends up tagged with a holder, even one that had nothing to dispose.
        if (tag == null) {
            tag = new ViewDisposables();
            view.setTag(key, tag);
        }
        return (ViewDisposables) tag;
    }

    public static final void setRetained(View view, boolean retained) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // The flag is stored boxed as a Boolean under the retain key.
        view.setTag(retainTagKey, retained);
    }
}
