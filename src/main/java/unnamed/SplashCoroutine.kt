package unnamed

import android.view.View
import com.pyaterochka.client.R
import com.priravik.priravik.feature.splash.SplashScreen
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.delay

/**
 * The splash's coroutine bodies by kind. 2 (onStart, when the logo is first shown) fades the logo
 * in; 3 waits, while the VPN warning is shown, until the VPN is off, then closes the warning and goes
 * on past the check.
 */
class SplashCoroutine(
    private val screen: SplashScreen,
    completion: Continuation<*>?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val body: suspend () -> Unit = { run() }
        @Suppress("UNCHECKED_CAST")
        return body.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
    }

    private suspend fun run() {
        when (kind) {
            2 -> {
                val logo = screen.findViewById<View>(R.id.logo)
                logo.alpha = 0f
                logo.animate().alpha(1f).setDuration(300L).start()
            }
            3 -> {
                while (screen.splashPresenter.vpnDetector.isVpnActive()) {
                    delay(1000L)
                }
                // TripSuspendTask 26: the warning (VPN_DIALOG_TAG) dismissed, a failure logged.
                @Suppress("UNCHECKED_CAST")
                kotlinx.coroutines.coroutineScope { (TripSuspendTask(screen, null, 26) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?).invoke(this) }
                screen.checkVpnAndContinue(true)
            }
        }
    }
}
