package unnamed;

import android.view.View;

/** A header row's tap (SearchResultsAdapter, kind 1): SwitchClickListener 1 passes the row's text to its callback, when the screen gave one. */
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
        // SwitchClickListener 1 (the first commit's case for this row): the row's text goes to the holder's callback.
        new SwitchClickListener(kind, holder, binding).onClick(view);
    }
}
