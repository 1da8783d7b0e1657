/*
 * Passes a connection report back to its client. On success it requests the remote service with
 * the client's scopes and a null first argument. On failure it hands the status to the client's
 * failure listener.
 */
package unnamed;

import java.util.Objects;

public final class ConnectionStateHandler implements ConnectionReportCallbacks {

    public final ServiceClient client;

    public ConnectionStateHandler(ServiceClient serviceClient) {
        Objects.requireNonNull(serviceClient);
        this.client = serviceClient;
    }

    @Override
    public final void onReport(ConnectionStatus connectionStatus) {
        ConnectionFailedListener connectionFailedListener;
        if (connectionStatus.isSuccess()) {
            ServiceClient serviceClient = this.client;
            serviceClient.getRemoteService(null, serviceClient.getScopes());
            return;
        }
        ServiceClient serviceClient2 = this.client;
        connectionFailedListener = serviceClient2.connectionFailedListener;
        // If no listener is set, a failed report is dropped with no effect.
        if (connectionFailedListener != null) {
            connectionFailedListener.onConnectionFailed(connectionStatus);
        }
    }
}
