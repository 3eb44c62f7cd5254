/*
 * Checks that the children-alpha property reads and writes the alpha of a group's children while
 * leaving the group's own alpha alone. It also checks that the animation helpers interpolate, map
 * ranges and blend integers as expected.
 */
package animation;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimationsTest {

    @Test
    public void childrenAlphaGoesToEachChild() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout group = new FrameLayout(context);
        View a = new View(context);
        View b = new View(context);
        group.addView(a);
        group.addView(b);
        assertEquals(1f, ChildrenAlphaProperty.CHILDREN_ALPHA.get(group), 0f);

        ChildrenAlphaProperty.CHILDREN_ALPHA.set(group, 0.25f);
        assertEquals(0.25f, ChildrenAlphaProperty.CHILDREN_ALPHA.get(group), 0f);
        assertEquals(0.25f, a.getAlpha(), 0f);
        assertEquals(0.25f, b.getAlpha(), 0f);
        // The group itself stays fully opaque; only its children changed.
        assertEquals(1f, group.getAlpha(), 0f);
    }

    @Test
    public void interpolatorsAndRangeMapping() {
        assertEquals(0f, Animations.fastOutSlowInInterpolator.getInterpolation(0f), 0.001f);
        assertEquals(1f, Animations.fastOutSlowInInterpolator.getInterpolation(1f), 0.001f);
        // Mapping 2 from 0..4 onto 10..20 gives 10 + (2/4)*10 = 15. Inputs outside the range clamp
        // to the ends, as -1 and 9 show.
        assertEquals(15f, Animations.mapRange(10f, 20f, 0f, 4f, 2f), 0f);
        assertEquals(10f, Animations.mapRange(10f, 20f, 0f, 4f, -1f), 0f);
        assertEquals(20f, Animations.mapRange(10f, 20f, 0f, 4f, 9f), 0f);
        // 0 + 0.25*10 = 2.5 comes out as 3, so the result is rounded, not truncated.
        assertEquals(3, Animations.lerpInt(0, 10, 0.25f));
    }
}
