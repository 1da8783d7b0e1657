package unnamed

/** City fetcher of CityResolver (id 311); no first-commit class found (SP id 313). */
class TripMapLoader(
    private val tripRemoteSource: LocationSource,
)
