/*
 * Declares the commands a client sends to a bound VoIP service, covering listener registration,
 * call control, audio settings and account setup; every method crosses the binder and may throw
 * RemoteException.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** The VoIP service's binder interface ("com.priravik.voiplib.IVoIpService"); VoIpServiceStub serves it, codes 1-13. */
public interface IVoIpService extends IInterface {
    void registerCallback(IVoIpCallback callback) throws RemoteException;

    void unregisterCallback(IVoIpCallback callback) throws RemoteException;

    void answerCall() throws RemoteException;

    /**
     * Returns nothing, so a caller learns of the call's progress only through its registered
     * IVoIpCallback listeners.
     */
    void startCall(String address, String phone, String name) throws RemoteException;

    void mute() throws RemoteException;

    void endCall() throws RemoteException;

    void hold() throws RemoteException;

    void toggleSpeaker() throws RemoteException;

    void setVolume(int volume) throws RemoteException;

    void sendDtmf(String dtmf) throws RemoteException;

    /**
     * getState and isCallActive both return int codes whose meaning the service defines.
     */
    int getState() throws RemoteException;

    void configureAudio() throws RemoteException;

    // The names the call screen, VoIpConnection, VoIpCallUiUpdater and VoIpInteractor call it by.
    void addListener(IVoIpCallback callback) throws RemoteException;

    void removeListener(IVoIpCallback callback) throws RemoteException;

    void answer() throws RemoteException;

    void register() throws RemoteException;

    void updateNotification() throws RemoteException;

    void modifyAccount(String login, String password, String registrar) throws RemoteException;

    int isCallActive() throws RemoteException;

    void restart() throws RemoteException;

    void hangup(int reason) throws RemoteException;

    void terminate(int reason) throws RemoteException;

    /**
     * A free-form request: command names it and args carries its parameters as a Bundle, whose
     * values must be parcelable to cross the binder.
     */
    void sendCommand(String command, Bundle args) throws RemoteException;

    /** The call service could show no incoming-call screen (VoIpCallService). */
    void onIncomingUiBlocked() throws RemoteException;
}
