/*
 * Checks that MaterialThemeCheckBox, with Material theme colors on, installs a button tint built
 * from the theme's colors, and removes it again when they are turned off.
 */
package checkbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.ColorStateList;
import android.view.ContextThemeWrapper;

import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaterialThemeCheckBoxTest {

    @Test
    public void materialThemeColorsGiveTheMaterialTintList() {
        // The app theme wrapper lets colorControlActivated, colorOnSurface and colorSurface
        // resolve from the box's context.
        MaterialThemeCheckBox box = new MaterialThemeCheckBox(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), de.galdevo.android.R.style.AppTheme), null);
        box.setUseMaterialThemeColors(true);

        ColorStateList tint = CompoundButtonCompat.getButtonTintList(box);
        int activated = MaterialColors.getColor(box, R.attr.colorControlActivated);
        int onSurface = MaterialColors.getColor(box, R.attr.colorOnSurface);
        int surface = MaterialColors.getColor(box, R.attr.colorSurface);
        int[] checked = {android.R.attr.state_enabled, android.R.attr.state_checked};
        int[] unchecked = {android.R.attr.state_enabled};
        // Checked and enabled: colorControlActivated at full alpha over colorSurface.
        assertEquals(MaterialColors.layer(surface, activated, 1f), tint.getColorForState(checked, 0));
        // Unchecked and enabled: colorOnSurface at 0.54 alpha over colorSurface.
        assertEquals(MaterialColors.layer(surface, onSurface, 0.54f), tint.getColorForState(unchecked, 0));

        box.setUseMaterialThemeColors(false);
        // Turning theme colors off sets the button tint list back to null.
        assertNull(CompoundButtonCompat.getButtonTintList(box));
    }
}
