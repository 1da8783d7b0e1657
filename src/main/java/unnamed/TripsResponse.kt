/*
 * Trips response carrying orders, joint trips and a change marker.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import android.os.Parcelable

import com.priravik.priravik.struct.SuccessMessageResponse

data class TripsResponse(
    @SerializedName("Orders") val trips: List<OrderStatus>? = null,
    @SerializedName("SharedIntercityOrders") val jointTrips: List<ShortJointTrip>? = null,
    @SerializedName("LastChanges") val lastChanges: LastChangesData? = null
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
