/*
 * View holder built on the item view taken from settings. It keeps the bind callback and the
 * settings; settings must be non-null because its itemView is read first.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class FunctionalAdapter extends ItemViewHolder {
	public final Function1 callback;
	public final AdapterSettings settings;

	public FunctionalAdapter(Function1 onViewHolderBind, AdapterSettings settings) {
		super(settings.itemView);
		this.callback = onViewHolderBind;
		this.settings = settings;
	}
}
