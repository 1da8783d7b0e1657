/*
 * Trips response carrying orders, joint trips and a change marker.
 */
package unnamed

import android.os.Parcelable

import com.priravik.priravik.struct.SuccessMessageResponse

data class TripsResponse(
    @JsonName("Orders") val trips: List<OrderStatus>? = null,
    @JsonName("SharedIntercityOrders") val jointTrips: List<ShortJointTrip>? = null,
    @JsonName("LastChanges") val lastChanges: LastChangesData? = null
) : SuccessMessageResponse(), Parcelable {

    /**
     * Builds a new list on every read, with orders before joint trips and null lists skipped, so
     * when both are null the result is empty.
     */
    val allTrips: ArrayList<Any?>
        get() {
            val list = ArrayList<Any?>()
            trips?.let { list.addAll(it) }
            jointTrips?.let { list.addAll(it) }
            return list
        }
}
