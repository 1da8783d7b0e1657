package unnamed

/** A trips-list row for one order; TripDiffCallback compares rows by the order's id and status. */
data class TripEntryItem(val trip: OrderStatus) {
    /** The order's id, as TripsFragmentObserver 4 finds a removed trip's row. */
    val id: Long get() = trip.orderId
}

typealias TripListItem = TripEntryItem

/** Whether a diff reported a change (TripsFragmentObserver 3's first pass); [initial] 0 is false. */
class ChangeFlag(initial: Int) {
    @JvmField
    var value = initial != 0
}

/** TripsFragmentObserver 3's first pass over the trips' diff: any update raises [flag] (kind 9, its only use). */
class TripsDiffListener(private val flag: ChangeFlag, private val kind: Int) : androidx.recyclerview.widget.ListUpdateCallback {
    override fun onInserted(position: Int, count: Int) { flag.value = true }
    override fun onRemoved(position: Int, count: Int) { flag.value = true }
    override fun onMoved(fromPosition: Int, toPosition: Int) { flag.value = true }
    override fun onChanged(position: Int, count: Int, payload: Any?) { flag.value = true }
}

/** The rows' favourite click TripsListAdapter is given (TripsFragmentObserver 3, kind 16); the rows have no favourite button, so nothing calls it. */
class TripItemListener(val fragment: com.priravik.priravik.feature.main.trips.TripsFragment, val kind: Int)
