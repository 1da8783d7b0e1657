package unnamed

/**
 * A menu item as OrderPanelObserver 0 fills it (the "add bank card" item, written from its lines):
 * its title, its icon and the listener its tap runs.
 */
class MenuItemBuilder {
    var title: String? = null
    var icon: Any? = null
    var listener: Function0<Any>? = null
}

/** The icon an item shows when its builder names none of its own. */
object DefaultIcon
