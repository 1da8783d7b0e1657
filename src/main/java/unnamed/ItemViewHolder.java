/*
 * An abstract base view holder that only passes its item view to RecyclerView.ViewHolder.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

public abstract class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View view) {
        super(view);
    }
}
