package unnamed

/** A status update for a screen's status view (SplashView.onStatusEvent); payload is what the status is about. */
class StatusEvent(@JvmField val payload: Any?) : UiEvent
