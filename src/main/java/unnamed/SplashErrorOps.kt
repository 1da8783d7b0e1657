package unnamed

import com.pyaterochka.client.R
import com.priravik.priravik.feature.splash.SplashScreen

/**
 * The splash's error handling by kind: 0 is its back press (closes the splash), 1 fills the
 * dialog shown when the host answers with a redirect: close the app or try again.
 */
class SplashErrorOps(private val screen: SplashScreen, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> screen.finish()
            else -> with(arg as AlertDialogBuilder2) {
                title(screen.strings().getString(R.string.NoInternetConnection))
                message(screen.strings().getString(R.string.ConnectionErrorMsg))
                options.cancelable = false
                buttons.negative(screen.strings().getString(R.string.Close), SplashPermissionsSupplier(screen, 8))
                buttons.positive(screen.strings().getString(R.string.Repeat), SplashPermissionsSupplier(screen, 9))
            }
        }
    }
}
