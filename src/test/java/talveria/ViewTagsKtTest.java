/*
 * Tests the view tag helpers on a three-level tree: one disposes the direct children of a group,
 * one disposes the root and every view below it, and one marks a view as retained. It checks which
 * views carry a disposer tag after each call.
 */
package talveria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewTagsKtTest {

    @Test
    public void releaseWalksChildrenOrWholeTree() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        FrameLayout child = new FrameLayout(context);
        View grandchild = new View(context);
        root.addView(child);
        child.addView(grandchild);

        // Only the direct child gets a disposer tag; the group itself and the grandchild get none.
        ViewTagsKt.disposeGroupChildren(root);
        assertNull(root.getTag(ViewTagIds.disposerTagId));
        assertNotNull(child.getTag(ViewTagIds.disposerTagId));
        assertNull(grandchild.getTag(ViewTagIds.disposerTagId));

        // Tags the root and all views below it, including the grandchild that was left out before.
        ViewTagsKt.disposeDescendants(root);
        assertNotNull(root.getTag(ViewTagIds.disposerTagId));
        assertNotNull(grandchild.getTag(ViewTagIds.disposerTagId));

        ViewTagsKt.setRetained(root, true);
        // The retained flag is kept as a Boolean tag under its own id.
        assertEquals(Boolean.TRUE, root.getTag(ViewTagIds.retainTagId));
    }
}
