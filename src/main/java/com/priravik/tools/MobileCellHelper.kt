package com.priravik.tools

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.telephony.CellIdentity
import android.telephony.CellIdentityGsm
import android.telephony.CellIdentityLte
import android.telephony.CellIdentityWcdma
import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The mobile cell the device is registered in (SP id 217): its ids as request parameters (code
 * request, tariffs by location), and for VoIP a flow of the cell and whether the link is fast.
 * Without the location permission or a SIM the system gives no cells, and the map is empty.
 */
class MobileCellHelper(val context: Context) {

    private val telephony: TelephonyManager?
        get() = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

    /** mcc and mnc of the network, lac and cid of the serving cell; each only when known. */
    fun mobileCellsParamMap(): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        val operator = runCatching { telephony?.networkOperator }.getOrNull().orEmpty()
        if (operator.length > 3) {
            params["mcc"] = operator.substring(0, 3)
            params["mnc"] = operator.substring(3)
        }
        when (val cell = servingCell()) {
            is CellIdentityLte -> { params["lac"] = cell.tac.toString(); params["cid"] = cell.ci.toString() }
            is CellIdentityGsm -> { params["lac"] = cell.lac.toString(); params["cid"] = cell.cid.toString() }
            is CellIdentityWcdma -> { params["lac"] = cell.lac.toString(); params["cid"] = cell.cid.toString() }
            else -> {}
        }
        return params
    }

    /** The serving cell now, then again each time the system reports a change. */
    @Suppress("DEPRECATION")
    fun observe(): Flow<CellIdentity> = callbackFlow {
        servingCell()?.let { trySend(it) }
        val listener = object : PhoneStateListener(Looper.getMainLooper()) {
            override fun onCellInfoChanged(cellInfo: MutableList<CellInfo>?) {
                servingCell(cellInfo)?.let { trySend(it) }
            }
        }
        runCatching { telephony?.listen(listener, PhoneStateListener.LISTEN_CELL_INFO) }
        awaitClose { runCatching { telephony?.listen(listener, PhoneStateListener.LISTEN_NONE) } }
    }.distinctUntilChanged()

    /** Wi-Fi or wired, or a mobile link whose downstream estimate (the system's) is of LTE class. */
    fun isFastConnection(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val caps = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        if (!caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return true
        return caps.linkDownstreamBandwidthKbps >= LTE_DOWNSTREAM_KBPS
    }

    private fun servingCell(cells: List<CellInfo>? = runCatching { telephony?.allCellInfo }.getOrNull()): CellIdentity? =
        cells?.firstOrNull { it.isRegistered }?.let {
            when (it) {
                is CellInfoLte -> it.cellIdentity
                is CellInfoGsm -> it.cellIdentity
                is CellInfoWcdma -> it.cellIdentity
                else -> null
            }
        }

    private companion object {
        /** The downstream estimate, in kbps, from which a mobile link counts as fast. */
        const val LTE_DOWNSTREAM_KBPS = 15_000
    }
}
