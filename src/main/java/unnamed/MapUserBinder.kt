package unnamed

/** SP id 214: MapScreenController (213) takes it lazily as its profile store; EventDispatcher adds the socket's ticket events to its ticket chat. */
class MapUserBinder(userRepository: Any?) {
    val ticketChat: Lazy<Any> = lazy { TicketChatRepository() }
}
