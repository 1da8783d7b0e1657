package unnamed

/**
 * Which sound a notification plays (CommonUtils2.getNotificationSoundUri picks the raw resource
 * by kind; SoundPlayer plays one and remembers it as currentSound).
 */
abstract class NotificationKind {
    companion object {
        /**
         * TripSuspendTask 20's stops, under the name its file gives this class (SoundSpec): each stop a numbered
         * marker "POINT_i" on the map.
         */
        fun showPointMarkers(controller: MapController, context: android.content.Context, stops: List<*>) =
            stops.forEachIndexed { index, stop ->
                MapMarkers.add(controller, "POINT_$index", stop as LocationPoint) {
                    it.icon = object : IconFactory {
                        override fun createBitmap(width: Int, height: Int) = MarkerBitmaps.createNumberIcon(
                            24, android.graphics.Color.BLACK, android.graphics.Color.WHITE, "${index + 1}", 12, true, context)
                    }
                    it.width = DisplayUtils.dpToPx(24, context)
                    it.height = it.width
                }
            }
    }
}

object DriverMessageNotification : NotificationKind()

/** The driver waits at the pick-up point: the waiting sound. */
object DriverWaitNotification : NotificationKind()

object MessageNotification : NotificationKind()

object OrderNotification : NotificationKind()

object UnknownNotification : NotificationKind()
