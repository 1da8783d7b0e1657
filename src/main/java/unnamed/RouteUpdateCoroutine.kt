/*
 * Sends a ModeEvent carrying the mode and enabled flag to the session's events.
 */
package unnamed

suspend fun routeUpdateCoroutine(owner: RouteSession, mode: Int, enabled: Boolean) {
    owner.events.send(ModeEvent(mode, enabled))
}
