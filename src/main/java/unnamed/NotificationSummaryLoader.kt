package unnamed

/** SwitchingProvider id 336, over the stored push messages (NotificationDataSource, id 76). No caller reads a member of it. */
class NotificationSummaryLoader(notificationDataSource: LocationSource)
