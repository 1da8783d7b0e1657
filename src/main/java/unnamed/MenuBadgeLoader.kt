package unnamed

/** SP id 230: MapScreenController (213) takes it lazily and reads no member of it. */
class MenuBadgeLoader(menuState: LocationSource)
