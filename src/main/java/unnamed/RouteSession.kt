package unnamed

import kotlinx.coroutines.channels.SendChannel

/** The route session routeUpdateCoroutine sends a mode change to; only its events channel is read. */
interface RouteSession {
    val events: SendChannel<ModeEvent>
}

/** A route mode and whether it is on, as routeUpdateCoroutine packs them into one event. */
data class ModeEvent(val mode: Int, val enabled: Boolean)
