package unnamed

/** SP id 219: MapScreenController (213) takes it lazily and reads no member of it. */
class OrderAddressLoader(addressRemoteSource: LocationSource)
