package unnamed

/** SP id 228: MapScreenController (213) takes it lazily as its menu store; EventDispatcher sets the socket's menu state through it. */
class MenuLoader(menuState: LocationSource) {
    val menu: Lazy<MenuStateEvents> = lazyOf(MenuStateEvents)
}
