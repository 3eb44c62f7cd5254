package app.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

/**
 * Manages calculation of surface overlay colors for surfaces drawn with an elevation greater than
 * 0dp.
 */
public class ElevationOverlay {
    /**
     * Rounds to 5 out of 255, the alpha given to the accent tint layer.
     */
    private static final int accentAlpha = (int) Math.round(5.1000000000000005);
    private final boolean enabled;
    private final int overlayColor;
    private final int accentColor;
    private final int surfaceColor;
    private final float displayDensity;

    public ElevationOverlay(Context context) {
        this(MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false), MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0), MaterialColors.getColor(context, de.galdevo.android.R.attr.elevationOverlayAccentColor, 0), MaterialColors.getColor(context, R.attr.colorSurface, 0), context.getResources().getDisplayMetrics().density);
    }

    private boolean isSurfaceColor(int color) {
        return ColorUtils.setAlphaComponent(color, 255) == this.surfaceColor;
    }

    public int applyOverlay(int color, float elevation) {
        // Only the theme surface color is changed; every other color, and every color while
        // disabled, comes back as is.
        return (this.enabled && isSurfaceColor(color)) ? compositeOverlay(color, elevation) : color;
    }

    public int compositeOverlay(int color, float elevation) {
        float overlayAlphaFraction = calculateOverlayAlpha(elevation);
        int alpha = Color.alpha(color);
        int composited = MaterialColors.layer(ColorUtils.setAlphaComponent(color, 255), this.overlayColor, overlayAlphaFraction);
        // The tint layer is skipped at zero elevation and when the accent color resolved to 0,
        // the fallback passed to getColor.
        if (overlayAlphaFraction > 0.0f && this.accentColor != 0) {
            composited = MaterialColors.layer(composited, ColorUtils.setAlphaComponent(this.accentColor, accentAlpha));
        }
        // The input's alpha, read before blending, is passed back here.
        return ColorUtils.setAlphaComponent(composited, alpha);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public ElevationOverlay(boolean enabled, int overlayColor, int accentColor, int surfaceColor, float displayDensity) {
        this.enabled = enabled;
        this.overlayColor = overlayColor;
        this.accentColor = accentColor;
        this.surfaceColor = surfaceColor;
        this.displayDensity = displayDensity;
    }

    /**
     * Zero or negative density or input gives 0, and the result is capped at 1. For example, input
     * 8 at density 2 gives log1p(4) ≈ 1.609, times 4.5 plus 2 is 9.24, so 0.0924.
     */
    public float calculateOverlayAlpha(float elevation) {
        float density = this.displayDensity;
        if (density <= 0.0f || elevation <= 0.0f) {
            return 0.0f;
        }
        return Math.min(((((float) Math.log1p(elevation / density)) * 4.5f) + 2.0f) / 100.0f, 1.0f);
    }
}
