package unnamed

/**
 * Which sound a notification plays (CommonUtils2.getNotificationSoundUri picks the raw resource
 * by kind; SoundPlayer plays one and remembers it as currentSound).
 */
abstract class NotificationKind

object DriverMessageNotification : NotificationKind()

/** The driver waits at the pick-up point: the waiting sound. */
object DriverWaitNotification : NotificationKind()

object MessageNotification : NotificationKind()

object OrderNotification : NotificationKind()

object UnknownNotification : NotificationKind()
