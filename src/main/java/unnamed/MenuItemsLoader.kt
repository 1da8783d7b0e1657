package unnamed

/** SP id 231: MapScreenController (213) takes it lazily and reads no member of it. */
class MenuItemsLoader(menuState: LocationSource)
