package unnamed

import android.location.GnssStatus

/** Tells a screen when the GNSS engine starts or stops. */
class GnssCallback(val activity: BaseActivity) : GnssStatus.Callback() {
    override fun onStarted() = activity.onGpsChanged(true)

    override fun onStopped() = activity.onGpsChanged(false)
}
