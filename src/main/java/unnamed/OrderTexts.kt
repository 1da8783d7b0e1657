package unnamed

import android.content.Context

/** Texts of an order as notifications show them. */
object OrderTexts {
    /** The order's status as plain text, the "#plate#" marker filled with the car number. */
    fun title(order: OrderStatus, context: Context): String = order.getStatusSpannable(context, null).toString()
}
