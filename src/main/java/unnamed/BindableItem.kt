package unnamed

/** An item that a BindableViewHolder binds; each holder takes the kinds it shows. */
interface BindableItem
