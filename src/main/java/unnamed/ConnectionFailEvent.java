/*
 * Endpoint event named connection_fail with second value call, shared as CONNECTION_FAIL.
 */
package unnamed;

public final class ConnectionFailEvent extends EndpointEvent {
    public static final ConnectionFailEvent CONNECTION_FAIL = new ConnectionFailEvent("connection_fail", "call");

    public ConnectionFailEvent(String str, String str2) {
        super(str, str2);
    }
}
