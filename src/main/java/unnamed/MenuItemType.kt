package unnamed

/** The kinds of menu entries (MenuEntry.type); a click is routed by it. */
enum class MenuItemType { NONCASH, FEEDBACK, PROMOCODE, OFFICEPHONE, SETTINGS, SHAREDORDERS, FAVORITES }
