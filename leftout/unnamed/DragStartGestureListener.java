/*
 * Starts a selection on a RecyclerView item after a long press and writes the touch start into the
 * shared DragHelper state.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DragStartGestureListener extends GestureDetector.SimpleOnGestureListener {

    public boolean longPressEnabled = true;
    public final DragHelper host;

    public DragStartGestureListener(DragHelper helper) {
        this.host = helper;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        // Claims every down event, so the detector treats the gesture as handled from its start.
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        if (!this.longPressEnabled)
            return;

        View view = this.host.findChildView(event);
        if (view == null)
            return;

        RecyclerView recyclerView = this.host.recyclerView;
        ItemViewHolder viewHolder = recyclerView.O(view);
        // Gives up unless the holder exists, its movement flags have a bit set within 0xff0000,
        // and the event's first pointer is the helper's active pointer.
        if (viewHolder == null
                || (FinishResult.makeMovementFlags(this.host.callback.getMovementFlags(recyclerView, viewHolder), recyclerView.getLayoutDirection()) & 0xff0000) == 0
                || event.getPointerId(0) != this.host.activePointerId)
            return;

        int index = event.findPointerIndex(this.host.activePointerId);
        float x = event.getX(index);
        float y = event.getY(index);

        // The touch origin is taken at the active pointer and the offsets are zeroed, so later
        // movement is measured from the long-press point.
        this.host.initialTouchX = x;
        this.host.initialTouchY = y;
        this.host.dX = 0.0f;
        this.host.dY = 0.0f;
        this.host.select(viewHolder, 2);
    }
}
