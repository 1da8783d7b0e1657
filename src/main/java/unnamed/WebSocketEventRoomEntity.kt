/*
 * Records a web socket event by its guid and timestamp.
 */
package unnamed

data class WebSocketEventRoomEntity(
    val guid: String,
    val timestamp: Long
)
