package unnamed

/** SP id 188: NotificationScheduler (184) takes it lazily and reads no member of it. */
class TripCompletionWatcher(orderCoordinator: Any?, tripRepository: Any?)
