package unnamed;

import android.view.View;

/** A header row's tap (SearchResultsAdapter, kind 1): the row's callback, when the screen gave one, gets the holder. */
public final class HolderClickAction implements View.OnClickListener {
    private final int kind;
    private final TellDriverViewHolder holder;
    private final Navigator2 binding;

    public HolderClickAction(int kind, TellDriverViewHolder holder, Navigator2 binding) {
        this.kind = kind;
        this.holder = holder;
        this.binding = binding;
    }

    @Override
    public void onClick(View view) {
        if (holder.callback != null) {
            holder.callback.invoke(holder);
        }
    }
}
