package unnamed

/** The order panel's scroll button (OrderPanelObserver 12): whether it shows. */
data class ScrollButtonState(val visible: Boolean = false)
