package unnamed;

import android.view.View;
import android.widget.ImageView;

/** A colour circle row (item_circle); the adapter looks up both images after creating it. */
public final class CircleViewHolder extends ItemViewHolder {
    public ImageView selector;
    public ImageView image;

    public CircleViewHolder(View itemView) {
        super(itemView);
    }
}
