/*
 * Abstract base for trip objects: subclasses supply id, creation time, status code, waiting
 * deadline and state checks, while getType falls back to TripType.UNKNOWN when the "Type" field is null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Base abstract class representing all trip object types.
 */
abstract class Trip(
    @field:SerializedName("Type") private val mType: TripType?,
) {

    abstract fun getTripId(): Long

    abstract fun getCreatedTimestamp(): Long

    abstract fun getTripStatusCode(): String?

    fun getType(): TripType = mType ?: TripType.UNKNOWN

    abstract fun setTripStatusCode(code: String?)

    abstract fun getDeadlineTimestamp(): Long

    abstract fun isTripClosed(): Boolean

    abstract fun isDriverWaitStatus(): Boolean

    /** A closed trip (TripsFragmentObserver 3 scrolls the list to its top while a trip is still open). */
    fun isAvailable(): Boolean = isTripClosed()
}
