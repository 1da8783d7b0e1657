package unnamed

/** SP id 219: MapScreenController (213) takes it lazily as its order store and reads the offer storage through it. */
class OrderAddressLoader(addressRemoteSource: LocationSource) : EventSource
