/*
 * Layout parameters for pager children; they add a decor flag, a child index, a width factor and a
 * needs-measure flag to the base width and height.
 */
package ui.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class PagerLayoutParams extends ViewGroup.LayoutParams {
    public boolean isDecor;
    public int childIndex;
    public float widthFactor;
    public boolean needsMeasure;

    public PagerLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerLayoutParams(int width, int height) {
        super(width, height);
    }
}
