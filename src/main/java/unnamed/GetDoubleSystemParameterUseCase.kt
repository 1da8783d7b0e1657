package unnamed

/**
 * A decimal system parameter from the remote configuration (JointTripInfoActivity's map zoom, read by
 * getDoubleSystemParameter()/defaultZoom()). The key and default are inferred: the joint-trip map zoom,
 * 16.0 as RouteSettings' map zoom.
 */
class GetDoubleSystemParameterUseCase(private val config: RemoteConfig) {
    fun execute(key: String = "JOINT_TRIP_MAP_ZOOM", defaultValue: Double = 16.0): Double =
        (config.values[key] as? Number)?.toDouble() ?: defaultValue
}
