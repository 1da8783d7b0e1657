package unnamed

import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.priravik.priravik.feature.services.tracking.TrackingService

/** While a phone call rings or runs, TrackingService's waiting sound is stopped. */
@Suppress("DEPRECATION")
class CallStateListener(private val service: TrackingService) : PhoneStateListener() {

    override fun onCallStateChanged(state: Int, phoneNumber: String?) {
        if (state != TelephonyManager.CALL_STATE_IDLE && service.soundManager.currentSound != null) {
            service.soundManager.stop()
        }
    }
}
