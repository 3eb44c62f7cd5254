package animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public abstract class Animations {
    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();

    public static final TimeInterpolator fastOutSlowInInterpolator =new FastOutSlowInInterpolator();

    public static final TimeInterpolator fastOutLinearInInterpolator =new FastOutLinearInInterpolator();

    public static final TimeInterpolator linearOutSlowInInterpolator =new LinearOutSlowInInterpolator();

    public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Linear interpolate between two values.
     */
    public static float lerp(float startValue, float endValue, float fraction) {
        // A fraction outside 0..1 extrapolates. Example: lerp(10, 20, 0.25) = 12.5 and lerp(10,
        // 20, 1.5) = 25.
        return startValue + (fraction * (endValue - startValue));
    }

    /**
     * Maps a value x which is in range [x1, x2] into corresponding value y which is in range [y1, y2].
     * Values outside the range [x1, x2] are mapped to the border values y1 or y2.
     */
    public static float mapRange(float y1, float y2, float x1, float x2, float x) {
        // Note that y1 and y2 come first. When x1 == x2, every x takes one of the first two
        // branches, so there is no division by zero.
        if (x <= x1) {
            return y1;
        } else if (x >= x2) {
            return y2;
        } else {
            return Animations.lerp(y1, y2, (x - x1) / (x2 - x1));
        }
    }

    public static int lerpInt(int startValue, int endValue, float fraction) {
        // Only the offset is rounded: lerpInt(0, 10, 0.25) = 0 + round(2.5) = 3.
        return startValue + Math.round(fraction * (endValue - startValue));
    }
}
