/*
 * Abstract base for trip objects: subclasses supply id, creation time, comment, distance and state
 * checks, while getType falls back to TripType.UNKNOWN when the "Type" field is null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Base abstract class representing all trip object types.
 */
abstract class Trip(
    @field:SerializedName("Type") private val mType: TripType?,
) {

    abstract fun getOrderId(): Long

    abstract fun getCreatedAt(): Long

    abstract fun getComment(): String?

    fun getType(): TripType = mType ?: TripType.UNKNOWN

    abstract fun setPhone(phone: String?)

    abstract fun getDistance(): Long

    abstract fun isCancelable(): Boolean

    abstract fun isCompleted(): Boolean
}
