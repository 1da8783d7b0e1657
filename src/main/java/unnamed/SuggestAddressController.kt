package unnamed

/** User location controller of the address suggestions (LogoutInteractor, LocationFetchCoroutine, AppComponent NavigationTarget); no first-commit class found (SP id 315). */
class SuggestAddressController(
    private val environment: AppInfoProvider,
    private val locationService: LocationCenter,
    private val mapSettings: Any?,
    private val configStore: Any?,
)
