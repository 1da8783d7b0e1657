package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The main screen as its view model drives it (NavigationEventHandler: runOnView hands the attached
 * view to its handlers). MainActivityV2 implements it.
 */
interface MainView {
    fun onTripStarted()
    fun onTripFinished()
    fun onTripCancelled(event: MainTripEvent)
    fun openDeepLink(url: String)
}

/** A view model that runs its view steps on the MainView attached to it (MainActivityV2 while started). */
interface MainViewHost {
    fun attachView(view: MainView?)
}

/** The trip events the main screen's state flow carries (NavigationEventHandler reads them as TripResultFlow). */
sealed class MainTripEvent {
    object Started : MainTripEvent()
    object Finished : MainTripEvent()
    object Cancelled : MainTripEvent()
}

/**
 * The main screen's state flow (MainScreenViewModel: stateHolder.flow): the trip events, the
 * login-required descriptors and the deep links posted to it, handled in turn by NavigationEventHandler 0.
 */
class StateHolder {
    @JvmField val flow = MutableSharedFlow<Any?>(extraBufferCapacity = 16)
}
