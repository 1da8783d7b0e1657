package unnamed;

/**
 * Cache and network loads are separate methods, each taking its own continuation type.
 */
public interface DataSource {
    Object loadFromCache(ConnectContinuation gr);

    Object loadFromNetwork(ReconnectContinuation yf);
}
