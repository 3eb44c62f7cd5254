package animation;

import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.R;

/**
 * A [Property] for animating the alpha of the children views of a [ViewGroup].
 * The current value is stored as a tag on the [ViewGroup].
 */
public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
    public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");

    private ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    @Override
    public Float get(ViewGroup vg) {
        Float result = (Float) vg.getTag(R.id.mtrl_internal_children_alpha_tag);
        // With no tag yet, the value is 1.0. It is read from the tag, never from the children.
        return result != null ? result : 1.0f;
    }

    @Override
    public void set(ViewGroup vg, Float value) {
        // A null value throws on unboxing. Only the current direct children change, and children
        // added later keep their own alpha.
        float alpha = value;
        vg.setTag(R.id.mtrl_internal_children_alpha_tag, value);
        int childCount = vg.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = vg.getChildAt(i);
            child.setAlpha(alpha);
        }
    }
}
