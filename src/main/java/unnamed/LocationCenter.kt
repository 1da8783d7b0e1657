/*
 * Tracks location from a lazily obtained LocationProvider and pushes state changes to registered
 * listeners. start and stop run under one mutex, and each state change notifies every listener.
 * Fetch calls refresh cachedLocation, but a non-null locationLookup result always takes precedence
 * over the fetched or cached point.
 */
package unnamed

import android.content.Context
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LocationCenter(context: Context, override val scope: CoroutineScope, private val provider: Provider<LocationProvider>, private val config: LocationConfig) : LocationCallback, LocationInteractor, LocationUpdater {

    /**
     * Job launched by onStateChanged; it is cancelled and cleared before any replacement, so at
     * most one is held.
     */
    private var job: Job? = null
    /**
     * Volatile because it is read from several threads; start and stop change it inside the
     * mutex, and setState marks it stopped when the provider stops.
     */
    @Volatile private var state = LocationState.STOPPED
    /**
     * Copy-on-write, so listeners can be iterated while others are added or removed without a
     * ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<LocationListener>()

    @Volatile private var cachedLocation: GeoPoint? = null
    private val lock = Mutex()

    suspend fun hasPermission(type: LocationError): Boolean {
        return runCatching { provider.get().shouldRetry(type) }.getOrDefault(false)
    }

    suspend fun requestLocation(): LocationError {
        return runCatching { provider.get().checkAvailability() ?: LocationError(Exception("LocationCenterImpl: available"), null) }
            .getOrElse { error -> LocationError(error, null) }
    }

    /**
     * Cancellation is rethrown so the calling coroutine still stops; any other failure gives null
     * and leaves the cached point unchanged.
     */
    suspend fun getLocationWithTimeout(timeout: Long): GeoPoint? {
        return try {
            val result = provider.get().getCurrentLocation(timeout)
            cachedLocation = result
            config.locationLookup.invoke() ?: result
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Never calls the source: it returns the lookup result, else the last cached point, or null if
     * the lookup throws.
     */
    @Synchronized override fun getLocation(): GeoPoint? {
        return runCatching { config.locationLookup.invoke() ?: cachedLocation }.getOrNull()
    }

    suspend fun fetchLocation(): GeoPoint? {
        return try {
            val result = provider.get().getLastLocation()
            cachedLocation = result
            config.locationLookup.invoke() ?: result
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
    }

    suspend fun isStarted(): Boolean {
        return runCatching { state == LocationState.STARTED }.getOrDefault(false)
    }

    @Synchronized
    fun hasListener(listener: LocationListener): Boolean {
        return runCatching { listeners.contains(listener) }.getOrDefault(false)
    }

    /**
     * Any lifecycle state other than STARTED replaces the running job with a fresh
     * StateUpdateBlock launch; STARTED only cancels it.
     */
    fun onStateChanged(state: androidx.lifecycle.Lifecycle.State) {
        if (state != androidx.lifecycle.Lifecycle.State.STARTED) {
            this.job?.cancel(null)
            this.job = null

            val context = Dispatchers.Default

            this.job = scope.launch(context = context, block = StateUpdateBlock(this, null, 0))
        } else {
            this.job?.cancel(null)
            this.job = null
        }
    }

    suspend fun start(): LocationError? {
        lock.withLock(null) {
            val result = runCatching {
                // The checks run in order, no listeners first and then already started, and each
                // returns an error without touching the source.
                if (listeners.isEmpty()) {
                    LocationError(Exception("LocationCenterImpl: no subscribers"), null)
                } else if (isStarted()) {
                    LocationError(Exception("LocationCenterImpl: already started"), null)
                } else {
                    val error = provider.get().start(this)

                    if (error == null) {
                        // Success.
                        state = LocationState.STARTED
                        listeners.forEach { listener ->
                            listener.onStateChanged(state)
                        }
                        null
                    } else {
                        // A refused start still notifies listeners with STOPPED, even though the
                        // center was not started.
                        state = LocationState.STOPPED
                        listeners.forEach { listener ->
                            listener.onStateChanged(state)
                        }
                        error
                    }
                }
            }

            // A start that threw leaves the center stopped.
            val failure = result.exceptionOrNull()
            if (failure != null) {
                val error = LocationError(failure, null)
                state = LocationState.STOPPED
                listeners.forEach { listener ->
                    listener.onStateChanged(state)
                }
                return error
            }
            return result.getOrNull()
        }
    }

    suspend fun stop(): LocationError? {
        lock.withLock(null) {
            return runCatching {
                // Stopping only flips the state and notifies listeners; the source is not called
                // here.
                if (isStarted()) {
                    state = LocationState.STOPPED
                    listeners.forEach { listener ->
                        listener.onStateChanged(state)
                    }
                    null
                } else {
                    LocationError(Exception("LocationCenterImpl: already stopped"), null)
                }
            }.getOrElse { error -> LocationError(error, null) }
        }
    }

    @Synchronized
    fun addListener(listener: LocationListener) {
        runCatching {
            // Duplicates are ignored, so each listener is notified once per change.
            if (listener !in listeners) {
                listeners.add(listener)
            }
        }
    }

    @Synchronized
    override fun removeListener(listener: LocationListener) {
        runCatching {
            listeners.remove(listener)

            // Removing the last listener launches a StateUpdateBlock in the scope.
            if (listeners.isEmpty()) {
                scope.launch(block = StateUpdateBlock(this, null, 1))
            }
        }
    }

    /** start() reports STARTED itself; a provider that pauses or stops under a started center is reported as stopped. */
    override fun setState(state: ProviderState) {
        if (state != ProviderState.STARTED && this.state == LocationState.STARTED) {
            this.state = LocationState.STOPPED
            listeners.forEach { listener -> listener.onStateChanged(LocationState.STOPPED) }
        }
    }

    /** The last location the provider reported, as the map takes it (JointTripInfoActivity.updateFab); null before the first. */
    fun getLastLocation(): org.maplibre.android.geometry.LatLng? =
        cachedLocation?.let { org.maplibre.android.geometry.LatLng(it.latitude, it.longitude) }

    override suspend fun locationChanged(point: GeoPoint) {
        cachedLocation = point
        location.value = point
    }

    /** the last fix as the order screen watches it (OrderViewModel: LocationInteractor). */
    override val location = kotlinx.coroutines.flow.MutableStateFlow<GeoPoint?>(null)

    /** the pick-up the rider chose stands for the location (OrderViewModel.onPointSelected: LocationUpdater). */
    override fun updateLocation(cityId: Int?, placeId: Int?, latitude: Double?, longitude: Double?) {
        if (latitude != null && longitude != null) location.value = GeoPoint(latitude, longitude)
    }
}
