/*
 * An abstract base view holder that only passes its item view to ItemViewHolder.
 */
package unnamed;

import android.view.View;

public abstract class AbstractItemViewHolder extends ItemViewHolder {
    public AbstractItemViewHolder(View view) {
        super(view);
    }
}
