/*
 * Checks that the elevation overlay tints only the theme's surface colour, only above zero
 * elevation, and only when the theme turns overlays on. A Material Components dark theme is
 * compared with the app's light theme.
 */
package app.elevation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ElevationOverlayTest {

    @Test
    public void surfaceGetsOverlayOnlyAtPositiveElevationWithOverlaysOn() {
        // Theme_MaterialComponents is the dark base theme, which turns elevation overlays on.
        Context dark = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents);
        int surface = MaterialColors.getColor(dark, R.attr.colorSurface, 0);
        ElevationOverlay overlay = new ElevationOverlay(dark);
        assertTrue(overlay.isEnabled());
        // At elevation 8 the surface colour is blended, so it changes; at 0 it is returned
        // unchanged.
        assertNotEquals(surface, overlay.applyOverlay(surface, 8f));
        assertEquals(surface, overlay.applyOverlay(surface, 0f));
        // other colours are left alone
        assertEquals(0xFF336699, overlay.applyOverlay(0xFF336699, 8f));

        // the app theme is a light one: overlays off
        Context light = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), de.galdevo.android.R.style.AppTheme);
        ElevationOverlay off = new ElevationOverlay(light);
        int lightSurface = MaterialColors.getColor(light, R.attr.colorSurface, 0);
        assertFalse(off.isEnabled());
        // With overlays off, the colour comes back as given even at elevation 8.
        assertEquals(lightSurface, off.applyOverlay(lightSurface, 8f));
    }
}
