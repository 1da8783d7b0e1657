package unnamed

/** SessionInitializer's lazy steps: step [index] (0 to 9) is the index-th of its ten dependencies, built on first read. */
class SessionInitializerDependencies(private val owner: SessionInitializer, private val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> owner.analyticsInitializer.get()
        1 -> owner.pushNotificationManager.get()
        2 -> owner.pushAdapterHolder.get()
        3 -> owner.mediaImpressionTracker.get()
        4 -> owner.gdprConsentManager.get()
        5 -> owner.startupTaskRegistrar.get()
        6 -> owner.systemAdapterRegistrar.get()
        7 -> owner.adapterHolderFactory.get()
        8 -> owner.bootstrapRetrier.get()
        else -> owner.appInitializer.get()
    }
}
