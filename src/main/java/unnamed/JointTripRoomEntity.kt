/*
 * Record of a joint trip: its id, an optional creation timestamp and trip JSON text.
 */
package unnamed

data class JointTripRoomEntity(
    val id: String,
    val createTimestamp: Long?,
    val tripJson: String?,
)
