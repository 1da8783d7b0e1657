package unnamed

/** The notification poster DeleteNotificationBroadcastReceiver injects (the graph hands it PushNotifier). */
interface NotificationService
