package unnamed

/** A trips-list row for one order; TripDiffCallback compares rows by the order's id and status. */
data class TripEntryItem(val trip: OrderStatus)
