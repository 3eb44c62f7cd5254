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
     * Rounds to 5 out of 255, the alpha given to the overlay tint layer.
     */
    private static final int overlayAlpha = (int) Math.round(5.1000000000000005);
    private final boolean enabled;
    private final int surfaceColor;
    private final int overlayColor;
    private final int backgroundColor;
    private final float displayDensity;

    public ElevationOverlay(Context context) {
        this(MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false), MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0), MaterialColors.getColor(context, de.galdevo.android.R.attr.elevationOverlayAccentColor, 0), MaterialColors.getColor(context, R.attr.colorSurface, 0), context.getResources().getDisplayMetrics().density);
    }

    private boolean isBackgroundColor(int i) {
        return ColorUtils.setAlphaComponent(i, 255) == this.backgroundColor;
    }

    public int applyOverlay(int i, float f) {
        // Only the theme background color is changed; every other color, and every color while
        // disabled, comes back as is.
        return (this.enabled && isBackgroundColor(i)) ? compositeOverlay(i, f) : i;
    }

    public int compositeOverlay(int i, float f) {
        float calculateOverlayAlpha = calculateOverlayAlpha(f);
        int alpha = Color.alpha(i);
        int k = MaterialColors.layer(ColorUtils.setAlphaComponent(i, 255), this.surfaceColor, calculateOverlayAlpha);
        // The tint layer is skipped at zero elevation and when the overlay color resolved to 0,
        // the fallback passed to resolveColor.
        if (calculateOverlayAlpha > 0.0f && this.overlayColor != 0) {
            k = MaterialColors.layer(k, ColorUtils.setAlphaComponent(this.overlayColor, overlayAlpha));
        }
        // The input's alpha, read before blending, is passed back here.
        return ColorUtils.setAlphaComponent(k, alpha);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public ElevationOverlay(boolean z, int i, int i2, int i3, float f) {
        this.enabled = z;
        this.surfaceColor = i;
        this.overlayColor = i2;
        this.backgroundColor = i3;
        this.displayDensity = f;
    }

    /**
     * Zero or negative density or input gives 0, and the result is capped at 1. For example, input
     * 8 at density 2 gives log1p(4) ≈ 1.609, times 4.5 plus 2 is 9.24, so 0.0924.
     */
    public float calculateOverlayAlpha(float f) {
        float f2 = this.displayDensity;
        if (f2 <= 0.0f || f <= 0.0f) {
            return 0.0f;
        }
        return Math.min(((((float) Math.log1p(f / f2)) * 4.5f) + 2.0f) / 100.0f, 1.0f);
    }
}
