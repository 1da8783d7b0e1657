/*
 * Holds one menu click record: its timestamp, its type and its city id.
 */
package unnamed

data class MenuClickItemRoomEntity(
    val timestamp: Long,
    val type: String,
    val cityId: Int
)
