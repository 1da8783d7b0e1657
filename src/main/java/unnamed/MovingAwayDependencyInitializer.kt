package unnamed

/** What PickupMovingAwayHandler is built from: each dependency handed in as a provider. */
typealias DependencyHolder = javax.inject.Provider<*>

/**
 * The initializer of PickupMovingAwayHandler's lazy dependencies, by kind: 0-5 its six holders' values,
 * 6 the moving-away distances (from the remote configuration it is handed as its additional service).
 */
class MovingAwayDependencyInitializer(private val handler: PickupMovingAwayHandler, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> handler.orderRepositoryHolder.get()
        1 -> handler.resourcesHolder.get()
        2 -> handler.locationHolder.get()
        3 -> handler.pushFactoryHolder.get()
        4 -> handler.pushNotifierHolder.get()
        5 -> handler.additionalServiceHolder.get()
        else -> MovingAwayConfig(handler.additionalService.value as RemoteConfig)
    }
}

/** One order's state: its pickup point, the rider's last position and whether the dialog was shown. */
data class MoveState(val orderId: Long, val orderPos: GeoPoint, val lastPos: GeoPoint, val notified: Boolean)

/** The distances (metres) of the check; zero or less (unset) turns it off. */
class MovingAwayConfig(private val config: RemoteConfig) {
    fun getMoveAwayDistance(): Int = config.getInt(0, "MOVE_AWAY_DISTANCE")

    fun getStartTrackingDistance(): Int = config.getInt(0, "START_TRACKING_DISTANCE")
}
