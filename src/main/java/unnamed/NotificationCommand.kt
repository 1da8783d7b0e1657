package unnamed

/** A command about one notification (MarkNotificationShown: mark the notification with this uuid shown). */
interface NotificationCommand
