package unnamed

import android.content.Intent
import com.priravik.priravik.struct.TripExtras

/**
 * The joint trip the info screen shows (JointTripPresenter), loaded by its id: the screen's intent
 * carries it as "extraJointTripId" (JointTripFragmentCallback). The first commit names no path for
 * the request: JointTripEndpoint is our own.
 */
class TripLoader(private val router: LocationSource, private val hostResolver: LocationSource) {

    /** The trip the intent names; null without an id or when the load fails. */
    suspend fun fromIntent(intent: Intent): TripExtras? =
        intent.getLongExtra("extraJointTripId", -1L).takeIf { it > 0 }?.let { load(it) }

    /** The trip [id] as the backend reports it now; null without an id or on any failure. */
    suspend fun load(id: Long?): TripExtras? {
        if (id == null) return null
        return runCatching {
            val url = (hostResolver.get() as HostResolver).queryHostCandidate(String.format(JointTripEndpoint.path, id))
            val response = (router.get() as NetworkRouter).executeWithRetry(Request2(HttpMethod.GET, url, headers = JointTripEndpoint.headers))
            if (response.isSuccessful()) GsonHelper.gson.fromJson(response.body, TripExtras::class.java) else null
        }.onFailure { if (it is kotlin.coroutines.cancellation.CancellationException) throw it; AppLog.logError(this, it) }.getOrNull()
    }
}

/** One joint trip by its id (GET; our own path). */
object JointTripEndpoint : ApiEndpoint5("api/v1/joint-trips/%d", mapOf("Accept" to "application/json"))

/** The presenter a joint-trip refresh pass runs for, in the pass's coroutine context (JointTripPresenter.refresh). */
class JointTripContextElement(val presenter: JointTripPresenter) :
    kotlin.coroutines.AbstractCoroutineContextElement(Key) {
    companion object Key : kotlin.coroutines.CoroutineContext.Key<JointTripContextElement>
}

/** What the presenter tells its screen: kind 2 after each trip load (the screen shows the trip again). */
class ScreenEvent(val kind: Int, val code: Int, val payload: Any?)
