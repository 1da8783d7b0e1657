/*
 * Answers whether a SIM is ready; no telephony service, or any other SIM state, gives false.
 */
package unnamed

import android.content.Context
import android.telephony.TelephonyManager

/** The device's SIM state (PhoneAuthViewModel.loadAuthMethods). */
object DeviceState {
    fun hasActiveSim(context: Context): Boolean =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simState == TelephonyManager.SIM_STATE_READY
}
