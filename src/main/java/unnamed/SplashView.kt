package unnamed

import android.view.View

/** The splash screen as SplashPresenter drives it: its status view, connection state and request errors. */
interface SplashView {
    fun statusView(): View

    fun screenInfo(): ScreenInfo?

    fun showsConnectionErrors(): Boolean

    fun onStatusEvent(event: StatusEvent)

    fun onConnectionChanged(state: ConnectionState?)

    fun onRequestError(e: Exception)
}
