/*
 * Runs one splash-screen step in a coroutine. It records the scope and asks
 * splashPresenter.loadTimeValue for a value. A non-null value starts the app update flow when
 * variant is 0, after a one-second delay, or fetches the install referrer for any other variant. A
 * null value shows the reconnecting state.
 */
package unnamed

import com.priravik.priravik.feature.splash.SplashScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class SplashScreenCoroutine(
    val composable: SplashScreen,
    val variant: Int
) : suspend (CoroutineScope) -> Unit {
    var coroutineScope: CoroutineScope? = null
    override suspend fun invoke(scope: CoroutineScope) {
        coroutineScope = scope

        when (variant) {
            0 -> {
                delay(1000L)
                val hostAvailable = composable.splashPresenter.loadTimeValue()

                if (hostAvailable != null) {
                    composable.checkRedirectToLocal(hostAvailable)
                } else {
                    composable.showReconnecting()
                }
            }
            else -> {
                val hostAvailable = composable.splashPresenter.loadTimeValue()

                if (hostAvailable != null) {
                    composable.proceedStartup(hostAvailable)
                } else {
                    composable.showReconnecting()
                }
            }
        }
    }
}
