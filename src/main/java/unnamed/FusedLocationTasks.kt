package unnamed

import android.os.HandlerThread
import android.util.Log
import com.google.android.gms.location.LocationServices
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.tasks.await

/**
 * FusedLocationProviderImpl's suspend blocks, run as (scope, continuation) functions the way
 * TimeoutUtils and CoroutineLauncher take them: kind 27 reads the last known location, the start
 * block (provider, thread, callback) subscribes to updates on the callback thread, the delivery
 * block (callback, location) hands one location to the subscriber. Written from those uses.
 */
class FusedLocationTask private constructor(
    private val provider: FusedLocationProviderImpl?,
    private val thread: HandlerThread?,
    private val callback: LocationCallback?,
    private val location: GeoPoint?,
    private val kind: Int
) : Function2<Any?, Any?, Any?> {

    constructor(provider: FusedLocationProviderImpl, completion: Continuation<*>?, kind: Int) :
        this(provider, null, null, null, kind)

    constructor(provider: FusedLocationProviderImpl, thread: HandlerThread, callback: LocationCallback, completion: Continuation<*>?, kind: Int) :
        this(provider, thread, callback, null as GeoPoint?, kind)

    constructor(callback: LocationCallback, location: GeoPoint, completion: Continuation<*>?, kind: Int) :
        this(null, null, callback, location, kind)

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val block: suspend () -> Any? = { run() }
        @Suppress("UNCHECKED_CAST")
        return block.startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)
    }

    private suspend fun run(): Any? = when {
        location != null -> callback!!.locationChanged(location)
        thread != null -> start(provider!!, thread, callback!!)
        else -> lastLocation(provider!!)
    }

    /** The last known fix, or null when there is none. */
    private suspend fun lastLocation(provider: FusedLocationProviderImpl): GeoPoint? {
        val last = LocationServices.getFusedLocationProviderClient(provider.context).lastLocation.await() ?: return null
        return GeoPoint(
            latitude = last.latitude,
            longitude = last.longitude,
            bearing = last.bearing.toDouble(),
            accuracy = last.accuracy,
            elapsedRealtime = last.elapsedRealtimeNanos / 1_000_000L,
            provider = last.provider
        )
    }

    /** Subscribes the provider to updates on [thread]'s looper; null when started, else the error. */
    private suspend fun start(provider: FusedLocationProviderImpl, thread: HandlerThread, callback: LocationCallback): LocationError? =
        try {
            LocationServices.getFusedLocationProviderClient(provider.context)
                .requestLocationUpdates(provider.locationRequest, provider, thread.looper)
                .await()
            provider.listener = callback
            provider.setState(ProviderState.STARTED)
            null
        } catch (e: Exception) {
            provider.setState(ProviderState.STOPPED)
            LocationError(e, null)
        }
}

/** The delivery's error handler: a failing subscriber is logged, not thrown into the location callback. */
class LocationDeliveryHandler(key: CoroutineContext.Key<*>, private val kind: Int) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("FusedLocationProvider", "Location delivery failed", exception)
    }
}

/** The key the delivery handler is made with. */
object LocationHandlerKey {
    @JvmField val KEY: CoroutineContext.Key<*> = CoroutineExceptionHandler
}
