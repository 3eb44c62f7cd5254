/*
 * An ImageView whose height follows its width. The measured width is kept, and the height is
 * derived from it through a ratio that starts at 1 and that setAspectRatio can change.
 */
package de.galdevo.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.math.MathKt;

public final class AspectRatioImageView extends ImageView {
    private double aspectRatio;

    public AspectRatioImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attributeSet");
        this.aspectRatio = 1.0d;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the spec's size whatever its mode, and the height is that width divided by
        // the ratio and rounded. For example, width 300 with ratio 1.5 gives height 200, and both
        // are forced EXACTLY.
        int size = View.MeasureSpec.getSize(widthMeasureSpec);

        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(MathKt.roundToInt(size / this.aspectRatio), View.MeasureSpec.EXACTLY)
        );
    }

    public final void setAspectRatio(double aspectRatio) {
        // requestLayout asks for a layout pass, so the new ratio applies at once.
        this.aspectRatio = aspectRatio;
        requestLayout();
    }
}
