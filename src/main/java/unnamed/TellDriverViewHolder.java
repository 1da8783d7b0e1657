package unnamed;

import kotlin.jvm.functions.Function1;

/** SearchResultsAdapter's header row ("tell the driver"): a tap hands the row to callback (HolderClickAction 1). */
public final class TellDriverViewHolder extends ItemViewHolder {
    public final Function1 callback;
    public final Navigator2 binding;

    public TellDriverViewHolder(Function1 callback, Navigator2 binding) {
        super(binding.root);
        this.callback = callback;
        this.binding = binding;
    }
}
