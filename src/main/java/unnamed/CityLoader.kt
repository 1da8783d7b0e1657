package unnamed

/** The city loader binding (SP id 61), held lazily by CityUpdater; nothing calls it yet. */
class CityLoader
