package unnamed

/** An order line: its type (SERVICE, DELIVERY, DAILY_ESSENTIAL or goods) and price. */
data class OrderItem(
    val type: String?,
    val price: Double
)
