package unnamed;

/** The in-memory cache of loaded lists and values (trips, favourites, currency, the order), by key. */
public interface TripLogger {
    Object get(String key);
}
