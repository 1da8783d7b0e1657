package unnamed

/** SP id 226: MapScreenController (213) takes it lazily and reads no member of it. */
class AdvertLoader(cache: LocationSource)
