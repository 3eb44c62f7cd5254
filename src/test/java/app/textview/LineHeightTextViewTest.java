/*
 * Checks that LineHeightTextView takes its line height from a text appearance, whether given as an
 * XML attribute at construction or applied later through setTextAppearance.
 */
package app.textview;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LineHeightTextViewTest {

    @Test
    public void lineHeightComesFromTheTextAppearance() {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        // Expected value: the dimension that the test style's line height refers to, in pixels.
        int lineHeight = res.getDimensionPixelSize(R.dimen.material_text_view_test_line_height);

        // A built attribute set plays the part of inflating XML that names the style as its
        // textAppearance.
        LineHeightTextView fromXml = new LineHeightTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textAppearance, "@style/TestStyleWithLineHeight").build());
        assertEquals(lineHeight, fromXml.getLineHeight());

        LineHeightTextView view = new LineHeightTextView(context, null);
        // The view starts without attributes, so the line height can only come from the appearance
        // applied here.
        view.setTextAppearance(context, R.style.TestStyleWithLineHeight);
        assertEquals(lineHeight, view.getLineHeight());
    }
}
