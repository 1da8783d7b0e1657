/*
 * An abstract base view holder that only passes its item view to RecyclerView.ViewHolder.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

public abstract class AbstractItemViewHolder extends RecyclerView.ViewHolder {
    public AbstractItemViewHolder(View view) {
        super(view);
    }
}
