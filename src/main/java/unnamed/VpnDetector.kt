/*
 * Tells whether the active network carries a VPN, once through isVpnActive or as a flow through
 * states. The flow sends the current answer first, then re-reads it at each capabilities change or
 * loss of the default network. It unregisters its callback when collection ends, and equal answers
 * in a row are dropped.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/** Whether the active network goes through a VPN. */
class VpnDetector(private val context: Context) {
    fun isVpnActive(): Boolean {
        // With no ConnectivityManager, or no active network, the answer is false.
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
        return manager.getNetworkCapabilities(manager.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
    }

    /** Whether a VPN is on, now and at each change of the default network (VpnStateHandler follows it). */
    @JvmField val states: Flow<Boolean> = callbackFlow {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                trySend(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
            }

            override fun onLost(network: Network) {
                // A lost network has no capabilities to read, so the new active network is checked
                // instead.
                trySend(isVpnActive())
            }
        }
        // Sent before registering, so a collector gets an answer even if no callback fires.
        trySend(isVpnActive())
        manager.registerDefaultNetworkCallback(callback)
        awaitClose { manager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
}
