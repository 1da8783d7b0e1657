/*
 * OrderPanelObserver's kind 0 (an "add bank card" menu item: MenuItemBuilder, DefaultIcon), which no file
 * constructs and whose names exist nowhere in the tree, moved here verbatim (DECISION 2). Left out of
 * the build (see the README's list of pending files).
 */
package unnamed

class OrderPanelObserverLeftOut {
            0 -> {
                // The menu item's tap is handled by OrderPanelCallback variant 5.
                with(v as MenuItemBuilder) {
                    title = fragment.stringProvider().getString(R.string.add_bank_card)
                    icon = DefaultIcon
                    listener = OrderPanelCallback(fragment, 5)
                }
                return Unit
            }
}
