package unnamed

import android.content.Context

/**
 * Whether this launch should hand over to the app's local variant (SplashScreen.checkRedirectToLocal,
 * then the update screen with EXTRA_REDIRECT_TO_LOCAL; AppUpdateGate names it TransportContextBuilder).
 * The local variant is another app that no file of this build names, so it is never found installed
 * here: no redirect, and neither of the "both installed" callbacks runs.
 */
class CheckRedirectUseCase(private val context: Context) {
    fun execute(onLocalWithGlobalInstalled: () -> Any?, onGlobalWithLocalInstalled: () -> Any?): Boolean = false

    /** The same check as AppUpdateGate calls it (SP id 118): the redirect screen opens only when it holds. */
    fun checkAll(onLocalWithGlobalInstalled: () -> Any?, onGlobalWithLocalInstalled: () -> Any?): Boolean =
        execute(onLocalWithGlobalInstalled, onGlobalWithLocalInstalled)
}
