package unnamed

/** A key/value row (MultiTypeAdapter 0): AddFavoritePanel's menu, "address" and "ride" with their labels; [key] "close" is drawn bold. */
class KeyValueItem(@JvmField val key: String, @JvmField val value: String)

/** The same row under the name AddFavoritePanel builds it by. */
typealias AddFavoriteMenuItem = KeyValueItem
