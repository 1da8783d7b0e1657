package unnamed

/** SP id 222: MapScreenController (213) takes it lazily and reads no member of it. */
class PromoLoader(repository: LocationSource)
