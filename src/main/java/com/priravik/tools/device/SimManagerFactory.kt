/*
 * Counts the SIM slots in the READY state, querying the telephony service anew on every read of
 * simCount.
 */
package com.priravik.tools.device

import android.content.Context
import android.telephony.TelephonyManager

/** The device's SIM slots: [simCount] is how many of them hold a ready SIM card. */
class SimManagerFactory private constructor(private val telephony: TelephonyManager?) {
    val simCount: Int
        get() {
            val manager = telephony ?: return 0
            // If the modem count can't be read, one slot is assumed.
            val slots = runCatching { manager.activeModemCount }.getOrDefault(1)
            // A slot whose query throws counts as not ready: slot 0 ready and slot 1 empty give 1.
            return (0 until slots).count { slot ->
                runCatching { manager.getSimState(slot) == TelephonyManager.SIM_STATE_READY }.getOrDefault(false)
            }
        }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): SimManagerFactory =
            SimManagerFactory(context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
    }
}
