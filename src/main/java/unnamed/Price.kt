/*
 * Two optional price strings, current and minimum, exposed as PriceInfo2.
 */
package unnamed

data class Price(
    val price: String?,
    val minPrice: String?
) : PriceInfo2
