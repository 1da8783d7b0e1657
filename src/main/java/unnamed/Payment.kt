/*
 * Price title and subtitle texts plus an untyped order payments list, all nullable.
 */
package unnamed

data class Payment(
    val priceTitle: String?,
    val priceSubtitle: String?,
    val orderPayments: List<*>?)
