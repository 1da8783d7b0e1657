package unnamed

/** SP id 221: MapScreenController (213) takes it lazily and reads no member of it. */
class AddressSuggestLoader(addressRemoteSource: LocationSource)
