/*
 * Declares what a VoIP service tells its registered listeners about connection and call state;
 * each method is a binder call and so may throw RemoteException if the transaction fails.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/** The VoIP service's listener ("com.priravik.voiplib.IVoIpCallback"); VoIpCallbackProxy sends each as a one-way transaction, codes 1-9. */
public interface IVoIpCallback extends IInterface {
    void onDisconnected() throws RemoteException;

    /**
     * One call carries the whole status (whether a call is active, its status text and the device
     * channel id), so listeners receive them together.
     */
    void onCallStatus(boolean active, String status, String deviceChannelId) throws RemoteException;

    void onCallEnded(String callUuid) throws RemoteException;

    void onDriverFound(String callUuid) throws RemoteException;

    void onCallInitiated(String sessionId) throws RemoteException;

    void onMuted() throws RemoteException;

    void onConnected() throws RemoteException;

    void onReconnecting() throws RemoteException;

    void onError(String text) throws RemoteException;

    // The call states VoIpService broadcasts from VoIpTask.
    void onStarted() throws RemoteException;

    void onIdle() throws RemoteException;

    void onCallAnswered(String tag) throws RemoteException;

    void onCallRejected() throws RemoteException;

    void onStopped() throws RemoteException;
}
