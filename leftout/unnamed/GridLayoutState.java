package unnamed;

import android.view.View;

import java.util.List;

public final class GridLayoutState {
    public boolean shouldRecycle;
    public int offset;
    public int available;
    public int currentPosition;
    public int itemDirection;
    public int layoutDirection;
    public int scrollingOffset;
    public int extraSpace;
    public int noRecycleSpace;
    public int lastScrollDelta;
    public List scrapList;
    public boolean infinite;

    // Moves the current position to the closest scrapped item ahead, ignoring the given view
    public final void updatePositionFromScrap(View view) {
        int closestDistance = Integer.MAX_VALUE;
        View closest = null;
        for (int index = 0; index < this.scrapList.size(); index++) {
            View candidate = ((ItemViewHolder) this.scrapList.get(index)).itemView;
            AnchoredLayoutParams anchoredLayoutParams = (AnchoredLayoutParams) candidate.getLayoutParams();
            if (!(candidate == view || anchoredLayoutParams.viewHolder.isRemoved())) {
                int distance = (anchoredLayoutParams.viewHolder.getLayoutPosition() - this.currentPosition) * this.itemDirection;
                if (distance >= 0 && distance < closestDistance) {
                    closest = candidate;
                    if (distance == 0) {
                        break;
                    }
                    closestDistance = distance;
                }
            }
        }
        if (closest == null) {
            this.currentPosition = -1;
        } else {
            this.currentPosition = ((AnchoredLayoutParams) closest.getLayoutParams()).viewHolder.getLayoutPosition();
        }
    }

    public final View next(ItemRecycler recycler) {
        List list = this.scrapList;
        if (list != null) {
            int index = 0;
            while (index < list.size()) {
                View view = ((ItemViewHolder) this.scrapList.get(index)).itemView;
                AnchoredLayoutParams anchoredLayoutParams = (AnchoredLayoutParams) view.getLayoutParams();
                if (anchoredLayoutParams.viewHolder.isRemoved() || this.currentPosition != anchoredLayoutParams.viewHolder.getLayoutPosition()) {
                    index++;
                } else {
                    updatePositionFromScrap(view);
                    return view;
                }
            }
            return null;
        }
        View view = recycler.getViewForPosition(this.currentPosition);
        this.currentPosition += this.itemDirection;
        return view;
    }
}
