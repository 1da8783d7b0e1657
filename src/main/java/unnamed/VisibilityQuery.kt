package unnamed

/**
 * What an option's visibility filter is matched against (VisibilityResolver): the first address's
 * type, whether the order is a preorder, and whether it is paid cashless.
 */
interface VisibilityQuery {
    fun key(): String?
    fun type(): Boolean?
    fun mode(): Boolean?
}
