/*
 * Supplies item decoration hooks whose state-aware overloads forward to older forms, so a subclass
 * may override either level. By default nothing is drawn and every item gets zero offsets.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemDecorationBase {
    @Deprecated
    public void onDraw(Canvas c, RecyclerView parent) {
    }

    @Deprecated
    public void onDrawOver(Canvas c, RecyclerView parent) {
    }

    public void onDraw(Canvas c, RecyclerView parent, RecyclerState state) {
        this.onDraw(c, parent);
    }

    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerState state) {
        this.onDrawOver(c, parent);
    }

    @Deprecated
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        outRect.set(0, 0, 0, 0);
    }

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerState state) {
        // The layout params must be AnchoredLayoutParams, or the cast throws. The item's position
        // then comes from its anchor info.
        AnchoredLayoutParams lp = (AnchoredLayoutParams)view.getLayoutParams();
        int position = lp.anchorInfo.getPosition();
        this.getItemOffsets(outRect, position, parent);
    }
}
