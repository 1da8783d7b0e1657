/*
 * Price title and subtitle texts plus the order payments list, all nullable.
 */
package unnamed

data class Payment(
    val priceTitle: String?,
    val priceSubtitle: String?,
    val orderPayments: List<OrderPayment>?)
