package unnamed;

/** The in-memory cache of loaded lists and values (trips, favourites, currency, the order), by key. */
public interface TripLogger {
    Object get(String key);

    /** the ticket whose ride the rider confirmed (TicketActivity.onRideSelected, rideBindTracker = this cache), kept under its own key. */
    default void track(long ticketId) {
        ((ActiveOrderHolder) this).track(ticketId, "RIDE_BIND_TICKET");
    }

    /** TripCoordinator's log of a changed list: the cached list under that key is dropped, so it loads afresh. */
    default void log(String key) {
        ((ActiveOrderHolder) this).logOrder(null, key);
    }
}
