package unnamed

/** SP id 221: MapScreenController (213) takes it lazily as its session store and reads the offer storage through it. */
class AddressSuggestLoader(addressRemoteSource: LocationSource) : EventSource
