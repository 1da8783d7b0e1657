package unnamed

import kotlinx.coroutines.Job

/**
 * The main socket's keep-alive and event-id check (AppComponent.lazyDelegateBundle(); MapScreenController's
 * commandRouter, read by EventDispatcher): [repository] records the ids of handled events, [remoteConfig]
 * gives the ping settings, and the two jobs are the running ping loop and the wait for its pong
 * (runPingLoop, with the controller).
 */
class LazyDelegateBundle(first: dagger.Lazy<*>, second: dagger.Lazy<*>, third: dagger.Lazy<*>) {
    val repository: Lazy<SavedPlacesRepository> = lazy { first.get() as SavedPlacesRepository }

    val remoteConfig: Lazy<RemoteConfig> = lazy { second.get() as RemoteConfig }

    var pingJob: Job? = null

    var pongTimeoutJob: Job? = null
}

/** The socket's ping settings (WS_PING_PONG_SETTINGS), in seconds. */
data class PingPongSettings(val interval: Int, val timeout: Int)
