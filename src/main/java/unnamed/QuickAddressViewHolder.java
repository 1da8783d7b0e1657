package unnamed;

import kotlin.jvm.functions.Function2;

/** A quick-address chip (MultiTypeAdapter 5): a tap hands (position, address) to onClick (ViewClickAction 12). */
public final class QuickAddressViewHolder extends ItemViewHolder {
    public final ActivityBinding binding;
    public final Function2 onClick;

    public QuickAddressViewHolder(ActivityBinding binding, Function2 onClick) {
        super(binding.root);
        this.binding = binding;
        this.onClick = onClick;
    }
}
