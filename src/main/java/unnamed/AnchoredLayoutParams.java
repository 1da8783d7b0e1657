/*
 * Margin layout params that also carry a bounds rectangle, an anchorInfo link and enabled and
 * spanning flags; every constructor starts them as a fresh empty Rect, enabled true, spanning
 * false and anchorInfo null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class AnchoredLayoutParams extends ViewGroup.MarginLayoutParams {
    public ItemViewHolder anchorInfo;
    public final Rect bounds;
    public boolean enabled;
    public boolean spanning;

    public AnchoredLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.bounds = new Rect();
        this.enabled = true;
        this.spanning = false;
    }

    public AnchoredLayoutParams(int width, int height) {
        super(width, height);
        this.bounds = new Rect();
        this.enabled = true;
        this.spanning = false;
    }

    public AnchoredLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        this.bounds = new Rect();
        this.enabled = true;
        this.spanning = false;
    }

    public AnchoredLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
        this.bounds = new Rect();
        this.enabled = true;
        this.spanning = false;
    }

    public AnchoredLayoutParams(AnchoredLayoutParams source) {
        // The cast selects the plain LayoutParams super constructor, so only width and height come
        // from source; its margins, bounds, flags and anchorInfo are not carried over.
        super(((ViewGroup.LayoutParams)source));
        this.bounds = new Rect();
        this.enabled = true;
        this.spanning = false;
    }
}
