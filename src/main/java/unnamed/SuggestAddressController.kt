package unnamed

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * User location controller of the address suggestions (LogoutInteractor, LocationFetchCoroutine,
 * AppComponent NavigationTarget; SP id 315): the search states it goes through and the last fix it
 * accepted; no first-commit class found.
 */
class SuggestAddressController(
    private val environment: AppInfoProvider,
    private val locationService: LocationCenter,
    private val mapSettings: Any?,
    private val configStore: Any?,
) {
    val locationClient: LocationCenter get() = locationService

    /** The server settings' suggestAddress mode (MapSettings.current, SP 136), as LocationFetchCoroutine reads it. */
    val geoProvider: MapSettings get() = mapSettings as MapSettings

    /** The fix the last successful search settled on; the next one is measured against it. */
    @Volatile
    var currentState: GeoPoint? = null

    private val mutableStates = MutableSharedFlow<Any>(extraBufferCapacity = 16)

    /** Search started / found / failed / finished, in order. */
    val states: SharedFlow<Any> get() = mutableStates

    suspend fun changeStates(state: Any) = mutableStates.emit(state)

    /** A fix counts when it reports an accuracy no worse than [accuracy] metres. */
    fun isAccurateEnough(location: GeoPoint?, accuracy: Float): Boolean =
        location?.accuracy?.let { it <= accuracy } == true

    /** The suggestions no longer hold (the tariffs changed): the next search starts afresh. */
    fun clear() {
        currentState = null
    }

    /** The listener of the search waiting for a fix (ListenerAttachContinuation.attach). */
    var locationJob: SuggestLocationListener? = null

    /** The waiting search gets the center's fix, waited for at most [timeoutMillis] (null without one); its listener goes. */
    suspend fun awaitLocationTimeout(timeoutMillis: Long) {
        val listener = locationJob ?: return
        val point = locationClient.getLocationWithTimeout(timeoutMillis)
        locationClient.removeListener(listener)
        locationJob = null
        if (listener.continuation.isActive) listener.continuation.resume(point)
    }

    /** At sign-out the last fix goes with the session. */
    fun reset() = clear()
}

/** LocationFetchCoroutine's states (emitted through changeStates, beside FailedResult). */
object LocationSearchStarted
object LocationSearchFinished
class LocationFound(val position: GeoPoint) // position: as AddressLookupCollectorLeftOut.processLookupState reads it

/**
 * ListenerAttachContinuation's listener (the first commit's LocationListener class; here the center's listener
 * interface holds that name): it stands among the center's listeners while a search waits for a fix.
 */
class SuggestLocationListener(val controller: SuggestAddressController, val threshold: Float, val continuation: CancellableContinuation<Any?>) : LocationListener {
    override fun onStateChanged(state: LocationState) = Unit
}
