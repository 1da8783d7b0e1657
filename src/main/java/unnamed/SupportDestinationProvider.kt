package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The support screen's current destination (NavigationListener publishes it while SupportActivity is started, onStop
 * clears it); one for the app (AppComponent.supportDestinations).
 */
class SupportDestinationProvider {
    val destination = MutableStateFlow<SupportDestination?>(null)
}
