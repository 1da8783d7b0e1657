/*
 * Pairs optional metadata with an optional address and derives display text from them, preferring
 * the address data and falling back to the metadata.
 */
package unnamed

data class RoutePoint(
    val meta: RoutePointMeta? = null,
    val pointData: Address?
) : Cloneable {
    public override fun clone() = RoutePoint(meta?.clone(), pointData?.copy())

    fun getName() = meta?.name?.takeIf { it.isNotEmpty() } ?: meta?.displayName()

    /**
     * When pointData is present, its formatting wins and extended is passed on; otherwise the
     * result is meta's addressLine, or null when there is no meta.
     */
    fun getAddress(extended: Boolean = true) =
        if (pointData != null) pointData.formatAddress(extended) else meta?.addressLine()

    fun getLabel(streetMaxLength: Int? = null): String? = pointData?.formatLabel(streetMaxLength) ?: getName()

    /** The point's comment (MultiTypeAdapter 2 shows it under the address). */
    val comment: String? get() = pointData?.comment
}
