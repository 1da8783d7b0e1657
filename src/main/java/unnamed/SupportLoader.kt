package unnamed

/** Hands PushMessageProcessor the push status repository (SP id 279; its DeliveryReporter); no first-commit class found. */
class SupportLoader(supportRemoteSource: LocationSource) {
    val statusRepository: Lazy<SupportRemoteSource> = LazyFactory.create { supportRemoteSource.get() as SupportRemoteSource }
}
