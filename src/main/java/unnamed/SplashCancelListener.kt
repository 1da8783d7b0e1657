package unnamed

import android.content.DialogInterface
import com.priravik.priravik.feature.splash.SplashScreen
import kotlinx.coroutines.Job

/** A VPN warning cancelled: the wait for the VPN to go off ends and the splash goes on past the check. */
class SplashCancelListener(private val jobHolder: ValueHolder, private val screen: SplashScreen) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        (jobHolder.value as Job?)?.cancel(null)
        screen.checkVpnAndContinue(true)
    }
}
