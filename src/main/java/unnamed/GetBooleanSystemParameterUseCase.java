package unnamed;

/** Reads a boolean system parameter of the server's configuration. */
public interface GetBooleanSystemParameterUseCase {
    boolean getBoolean(String key, boolean defaultValue);

    /** The order screens' names for getBoolean: get (OrderPanelObserver, OrderMapActions), execute (OrderMapFragment). */
    default boolean get(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    default boolean execute(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }
}
