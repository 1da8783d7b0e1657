package unnamed

/** Reads the remote config (an ObjectListWrapper) from [source] when first needed (UnauthorizedNotificationLoader, kind 2). */
class NotificationSourceFactory(val source: LocationSource, val kind: Int) : () -> ObjectListWrapper {
    override fun invoke(): ObjectListWrapper = source.value as ObjectListWrapper
}
