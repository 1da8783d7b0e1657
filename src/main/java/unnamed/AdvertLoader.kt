package unnamed

/** SP id 226: MapScreenController (213) takes it lazily as its route store; EventDispatcher adds the socket's live chat messages through it. */
class AdvertLoader(cache: LocationSource) {
    val chat: Lazy<LiveChatEvents> = lazyOf(LiveChatEvents)
}
