package unnamed

/** SP id 230: MapScreenController (213) takes it lazily as its notification store; EventDispatcher hands typing events on through it. */
class MenuBadgeLoader(menuState: LocationSource) {
    val chat: Lazy<LiveChatEvents> = lazyOf(LiveChatEvents)
}
