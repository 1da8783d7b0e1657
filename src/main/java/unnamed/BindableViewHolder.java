/*
 * Base for list view holders that fill their view from a BindableItem through bind.
 */
package unnamed;

import android.view.View;

/**
 * ViewHolder, который умеет биндиться
 */
public abstract class BindableViewHolder extends ItemViewHolder {

    public BindableViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(BindableItem item);
}
