/*
 * Binds the item_icon row once, when the holder is created, and keeps the binding for reuse.
 */
package unnamed;

import android.view.View;

/** A launcher icon row (item_icon). */
public final class IconViewHolder extends ItemViewHolder {
    public final ItemIconBinding binding;

    public IconViewHolder(View itemView) {
        super(itemView);
        binding = ItemIconBinding.bind(itemView);
    }
}
