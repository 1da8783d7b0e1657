package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** Tells whether the device has a network (SP id 19). */
class ConnectivityMonitor(val context: Context) : DialogManager, CancellationChecker {
    fun isConnected(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** isConnected under the name the order view model asks it by (NetworkStateChecker). */
    fun isAvailable(): Boolean = isConnected()

    /** The same (WebSocketConnection: connect only while online). */
    fun isActive(): Boolean = isConnected()

    /** Whether this app's process is in the foreground (OrderRepository's search status texts). */
    fun isForeground(): Boolean =
        (context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager?)?.runningAppProcesses?.any {
            it.processName == context.packageName && it.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } == true

    /** The state registerNetwork sends before its callback is registered. */
    fun currentState(): Boolean = isConnected()

    /**
     * Whether the default network reaches the internet, now and on each change (TrackingService): the first
     * commit's registerNetwork (SuspendTaskLambda4) over [NetworkStateCallback].
     */
    @Suppress("UNCHECKED_CAST")
    val connectionState: Flow<Boolean> = (callbackFlow<Any?> { registerNetwork(this@ConnectivityMonitor, this) } as Flow<Boolean>).distinctUntilChanged()

    /** The same (WebSocketConnection reconnects on each change). */
    val activeState: Flow<Boolean> get() = connectionState

    /** The networks the device has, as names, on each change of the default one (VoIpInteractor). */
    val flow: Flow<List<String>>
        get() = connectionState.map {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            manager?.allNetworks?.map(Network::toString).orEmpty()
        }

    // PaymentMethodsViewModel's networkStatus.
    /** isConnected as the payment list checks it before showing an empty list as an error. */
    override fun check(): Boolean = isConnected()
}

/** The default network's callback registerNetwork registers: its internet capability on each change, false once lost. */
class NetworkStateCallback(private val scope: kotlinx.coroutines.channels.ProducerScope<Any?>, private val monitor: ConnectivityMonitor) : ConnectivityManager.NetworkCallback() {
    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        scope.trySend(capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
    }

    override fun onLost(network: Network) {
        scope.trySend(false)
    }
}
