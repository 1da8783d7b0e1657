package unnamed

/** The map settings (SP id 136) over their lazy source. */
class MapSettings(val source: LocationSource)
