package unnamed

/** The city binding (SP id 106) over the city repository, held lazily by HostResolverImpl; nothing calls it yet. */
class CityObserver(val cityRepository: Any?)
