package unnamed

/** SP id 222: MapScreenController (213) takes it lazily as its chat store; EventDispatcher deactivates live chat messages through it. */
class PromoLoader(repository: LocationSource) {
    val chat: Lazy<LiveChatEvents> = lazyOf(LiveChatEvents)
}
