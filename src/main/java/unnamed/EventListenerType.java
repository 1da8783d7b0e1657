package unnamed;

/** A socket connection's message listener (WebSocketConnection.messageListener; DefaultListener is the one the app makes). */
public interface EventListenerType {
}
