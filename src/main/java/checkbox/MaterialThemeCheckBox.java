package checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.u_2;
import androidx.core.widget.c_2;

import app.resourceids.AttrIds;
import app.resourceids.StyleIds;
import app.resourceids.StyleableIds;

import colors.ThemeColors;

import com.google.android.material.internal.t_2;

import resources.ResourceColors;

import theming.ThemeOverlays;

/**
 * A checkbox that can tint its button from theme colours instead of a fixed tint.
 */
public class MaterialThemeCheckBox extends u_2 {

    private static final int defaultStyleRes = StyleIds.defaultCheckBoxStyle;
    /**
     * Rows line up with the colors indices below. ColorStateList uses the first row that matches,
     * and a negative id means the state is absent.
     */
    private static final int[][] checkedStates = new int[][] {
            new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    private ColorStateList materialThemeTintList;
    private boolean useMaterialThemeColors;


    public MaterialThemeCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, AttrIds.materialThemeCheckBoxStyle);
    }

    public MaterialThemeCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        // super receives the wrapped context, so getContext() below returns it, not the one passed
        // in.
        super(ThemeOverlays.wrap(context, attrs, defStyleAttr, defaultStyleRes), attrs, defStyleAttr);
        Context themedContext = getContext();
        TypedArray attributes = t_2.i(themedContext, attrs, StyleableIds.MaterialThemeCheckBox, defStyleAttr, defaultStyleRes);
        if (attributes.hasValue(StyleableIds.MaterialThemeCheckBox_buttonTint)) {
            c_2.d(this, ResourceColors.getColorStateList(themedContext, attributes, StyleableIds.MaterialThemeCheckBox_buttonTint));
        }
        // Off by default; theme colours apply only when this attribute asks for them.
        useMaterialThemeColors = attributes.getBoolean(StyleableIds.MaterialThemeCheckBox_useMaterialThemeColors, false);
        // Every value must be read before this; a recycled TypedArray must not be used.
        attributes.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The theme tint is applied on attach, not in the constructor.
        if (useMaterialThemeColors && c_2.b(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        c_2.d(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and cached, so a later theme change does not rebuild it.
        if (materialThemeTintList == null) {
            int colorControlActivated = ThemeColors.getColor(this, AttrIds.colorControlActivated);
            int colorOnSurface = ThemeColors.getColor(this, AttrIds.colorOnSurface);
            int colorSurface = ThemeColors.getColor(this, AttrIds.colorSurface);
            int[][] states = checkedStates;
            int[] colors = new int[states.length];
            // Index 0 is enabled and checked, at full alpha. Index 1 is enabled and unchecked, at
            // 0.54. The disabled states both use 0.38.
            colors[0] = ThemeColors.layer(colorSurface, colorControlActivated, 1.0F);
            colors[1] = ThemeColors.layer(colorSurface, colorOnSurface, 0.54F);
            colors[2] = ThemeColors.layer(colorSurface, colorOnSurface, 0.38F);
            colors[3] = ThemeColors.layer(colorSurface, colorOnSurface, 0.38F);
            materialThemeTintList = new ColorStateList(states, colors);
        }
        return materialThemeTintList;
    }
}
