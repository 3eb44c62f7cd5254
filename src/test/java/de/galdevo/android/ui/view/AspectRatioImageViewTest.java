/*
 * Checks that AspectRatioImageView derives its height by dividing its width by the ratio. This
 * holds when the view is measured alone and when a ratio change on a laid-out view takes effect
 * through its parent's next layout pass.
 */
package de.galdevo.android.ui.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import de.galdevo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {

    @Test
    public void heightFollowsWidthAndRatio() {
        Context context = RuntimeEnvironment.getApplication();
        // Also confirms that the app's string resources load in this environment.
        assertEquals("Galdevo Viewer", context.getString(R.string.app_name));

        AspectRatioImageView view = new AspectRatioImageView(context, Robolectric.buildAttributeSet().build());
        view.setAspectRatio(1.5d);
        // Width AT_MOST 300 with an unspecified height: the view takes 300 wide and 300 / 1.5 =
        // 200 high.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(200, view.getMeasuredHeight());

        // a new ratio on a laid-out view asks its parent for a new layout pass
        FrameLayout parent = new FrameLayout(context);
        parent.addView(view);
        int width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        parent.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        parent.layout(0, 0, 300, 200);
        // The new ratio gives 300 / 3 = 100. Measuring and laying out the parent again must carry
        // that height to the child.
        view.setAspectRatio(3d);
        parent.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The layout uses the parent's newly measured height, so the child's laid-out height
        // reflects the ratio rather than the earlier 200.
        parent.layout(0, 0, 300, parent.getMeasuredHeight());
        assertEquals(100, view.getHeight());
    }
}
