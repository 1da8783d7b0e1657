package unnamed

/** Taxi rank loader, a LazyServiceGroup source; no first-commit class found (SP id 317). */
class TaxiRankLoader(
    private val remoteSource: LocationSource,
    private val state: LocationSource,
)
