/*
 * Text view that applies a line height taken from text appearance styles, gated by the theme flag
 * textAppearanceLineHeightEnabled. At construction, applyStyleAttributes reads the layout
 * attributes. Only when the view itself sets no line height does it look up the
 * android:textAppearance style and pass it to applyLineHeight. setTextAppearance does the same
 * with a style given later. applyLineHeight resolves the height through resolveLineHeight and
 * calls setLineHeight only for a non-negative pixel size.
 */
package app.textview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class LineHeightTextView extends AppCompatTextView {


	public LineHeightTextView(Context context, AttributeSet attrs) {
		// Uses the platform textViewStyle as the default style attribute, so theme-level text view
		// styling still applies to this view.
		this(context, attrs, android.R.attr.textViewStyle);
	}


	public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		// The context is wrapped by MaterialThemeOverlay.wrap before construction. Later reads use
		// getContext(), which is this wrapped context.
		super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr,0), attrs, defStyleAttr);
		// Runs after super so that getContext() already returns the wrapped context; the theme
		// flag and attributes are resolved against that context.
		applyStyleAttributes(attrs, defStyleAttr, 0);
	}




	@Override
	public void setTextAppearance(Context context, int resId) {
		super.setTextAppearance(context, resId);
		// Line height from a text appearance is applied only while the theme flag
		// textAppearanceLineHeightEnabled allows it. The flag defaults to true.
		boolean isEnabled = isLineHeightEnabled(context);
		if (isEnabled) {
			applyLineHeight(context.getTheme(), resId);
		}
	}

	private static boolean isLineHeightEnabled(Context context) {
		 return MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true);
	}

	private void applyStyleAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		Context context = getContext();
		boolean isEnabled = isLineHeightEnabled(context);
		if (isEnabled) {
			Resources.Theme theme = context.getTheme();
			// A line height set on the view, directly or through defStyleAttr, wins over the text
			// appearance, so the appearance is only read when this returns false.
			if (!hasLineHeightAttribute(context, theme, attrs, defStyleAttr, defStyleRes)) {
				int stylesResourceId = readLineHeightResourceId(theme, attrs, defStyleAttr, defStyleRes);
				// -1 is the default passed to getResourceId, so it means no android:textAppearance
				// was resolved and nothing is applied.
				if (stylesResourceId != -1) {
					applyLineHeight(theme, stylesResourceId);
				}
			}
		}
	}



	/**
	 * Applies the line height defined in the specified style by setting the respective LineHeightTextView property.
	 *
	 * @param theme The current theme.
	 * @param stylesResourceId The resource id of the style to apply.
	 */
	private void applyLineHeight(Resources.Theme theme, int stylesResourceId) {
		TypedArray styledAttrs = theme.obtainStyledAttributes(stylesResourceId, R.styleable.MaterialTextAppearance);
		int lineHeight = resolveLineHeight(this.getContext(), styledAttrs, R.styleable.MaterialTextAppearance_android_lineHeight, R.styleable.MaterialTextAppearance_lineHeight);
		// Recycled before setLineHeight runs; the needed value is already held in lineHeight.
		styledAttrs.recycle();
		if (lineHeight >= 0) {
			this.setLineHeight(lineHeight);
		}

	}



	/**
	 * Returns the first non-negative pixel size among the given indices, tried in order, or -1 if
	 * none is set. Example: android:lineHeight absent and lineHeight set to 20dp at density 2
	 * gives -1 on the first read and 40 on the second, and the loop stops there.
	 */
	private static int resolveLineHeight(Context context, TypedArray a, int... attributeResourceIds) {
		int lineHeight = -1;
		for (int i = 0; i < attributeResourceIds.length && lineHeight < 0; i++) {
			lineHeight = MaterialResources.getDimensionPixelSize(context, a, attributeResourceIds[i], -1);
		}
		return lineHeight;
	}

	private static boolean hasLineHeightAttribute(Context context, Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
		int lineHeight = resolveLineHeight(context, a, R.styleable.MaterialTextView_android_lineHeight, R.styleable.MaterialTextView_lineHeight);
		a.recycle();
		return lineHeight != -1;
	}

	private static int readLineHeightResourceId(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
		// Only the style reference is read here; applyLineHeight reads the style contents later
		// with the MaterialTextAppearance styleable.
		int resourceId = a.getResourceId(R.styleable.MaterialTextView_android_textAppearance, -1);
		a.recycle();
		return resourceId;
	}
}
