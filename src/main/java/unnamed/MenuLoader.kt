package unnamed

/** SP id 228: MapScreenController (213) takes it lazily and reads no member of it. */
class MenuLoader(menuState: LocationSource)
