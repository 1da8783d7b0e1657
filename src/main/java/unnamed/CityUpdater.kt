package unnamed

/** The city updater binding (SP id 60) over a lazy CityLoader; nothing calls it yet. */
class CityUpdater(val cityLoader: LocationSource)
