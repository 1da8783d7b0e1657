package unnamed

/**
 * Hands PushMessageProcessor the push status events of PushMessageAnalytics (SP id 279; its
 * DeliveryReporter); no first-commit class found.
 */
class SupportLoader(pushMessageAnalytics: LocationSource) {
    val statusRepository: Lazy<PushMessageAnalytics> = LazyFactory.create { pushMessageAnalytics.get() as PushMessageAnalytics }
}
