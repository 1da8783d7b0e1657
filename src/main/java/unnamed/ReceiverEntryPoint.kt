package unnamed

/** Entry point of the app's graph (AppComponent) that DeleteNotificationBroadcastReceiver casts the component to. */
interface ReceiverEntryPoint
