package unnamed

/** A source of device locations (the platform LocationManager or fused location). */
interface LocationProvider {
    suspend fun getLastLocation(): GeoPoint?

    suspend fun getCurrentLocation(timeout: Long): GeoPoint?

    suspend fun start(callback: LocationCallback): LocationError?

    fun shouldRetry(error: LocationError): Boolean

    suspend fun checkAvailability(): LocationError?

    fun getState(): ProviderState
}
