package unnamed

/** User location helper (LogoutInteractor's SuggestAddressController); no first-commit class found (SP id 315). */
class TripLocationHelper(
    private val environment: AppInfoProvider,
    private val locationService: LocationCenter,
    private val mapSettings: Any,
    private val configStore: Any,
)
