/*
 * Binder endpoint of the VoIP service interface. onTransact turns each transaction code into a
 * call on the matching method and writes the reply. Most methods post a task to the service's
 * handler, so they return before the work runs. The state reads, the callback list changes,
 * updateNotification and sendCommand act on the calling thread instead. Callbacks arrive as
 * binders and become either a local object or a VoIpCallbackProxy.
 */
package unnamed;

import timber.log.Timber;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.priravik.priravik.feature.voip.VoIpCallService;
import com.priravik.voiplib.VoIpService;

public final class VoIpServiceStub extends Binder implements IVoIpService {
    public static final int FIRST_TRANSACTION_CODE = 0;
    /**
     * Supplies the handler, the account holder and the callback list that the methods below work
     * through.
     */
    public final VoIpService service;

    public VoIpServiceStub(VoIpService voIpService) {
        this.service = voIpService;
        // Attaching under the descriptor makes a same-process lookup with that descriptor return
        // this object itself, with no parcel round trip.
        attachInterface(this, "com.priravik.voiplib.IVoIpService");
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final void configureAudio() {
        Timber.Forest tree = Timber.Forest;
        tree.tag("VoIP");
        tree.i("AUDIO CONFIG");
        // Task codes use their own numbering, unrelated to transaction codes. For example,
        // configureAudio is transaction 12 but posts task 6, and endCall is transaction 6 but
        // posts task 10.
        this.service.getHandler().post(new VoIpTask(this.service, 6));
    }

    @Override
    public final void endCall() {
        this.service.getHandler().post(new VoIpTask(this.service, 10));
    }

    /**
     * Walks holder, account and registration state machine, and any null link gives 1. Otherwise
     * the state is read from the machine's target, without going through the handler.
     */
    @Override
    public final int getState() {
        VoIpAccountHolder holder = this.service.accountHolder;
        if (holder != null) {
            VoIpAccount account = holder.account;
            if (account != null) {
                RegistrationStateMachine stateMachine = account.stateMachine;
                if (stateMachine != null) {
                    return ((VoIpAccount) stateMachine.target).registrationState.get();
                }
            }
        }
        return 1;
    }

    @Override
    public final void hold() {
        this.service.getHandler().post(new VoIpTask(this.service, 9));
    }

    @Override
    public final void mute() {
        this.service.getHandler().post(new VoIpTask(this.service, 7));
    }

    @Override // android.os.Binder
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Codes 1 to 16777215 form Binder's user transaction range. For those codes the caller
        // must have written this descriptor as the interface token, or enforceInterface throws
        // SecurityException.
        if (1 <= i && i < 16777216) {
            parcel.enforceInterface("com.priravik.voiplib.IVoIpService");
        }
        // This is IBinder.INTERFACE_TRANSACTION. The reply carries the bare descriptor, with no
        // exception header.
        if (i == 1598968902) {
            parcel2.writeString("com.priravik.voiplib.IVoIpService");
            return true;
        }
        // Stays null when the caller sent a null binder; register and unregister then leave the
        // list alone and only log.
        IVoIpCallback callback = null;
        VoIpCallbackProxy proxy;
        switch (i) {
            case 1:
                IBinder binder = parcel.readStrongBinder();
                if (binder != null) {
                    // A same-process binder carrying the callback descriptor is used as it is. Any
                    // other binder, such as one from another process, is wrapped in a fresh
                    // VoIpCallbackProxy that forwards to it.
                    IInterface localInterface = binder.queryLocalInterface("com.priravik.voiplib.IVoIpCallback");
                    if (localInterface != null && (localInterface instanceof IVoIpCallback)) {
                        callback = (IVoIpCallback) localInterface;
                    } else {
                        proxy = new VoIpCallbackProxy();
                        callback = proxy;
                        proxy.remote = binder;
                    }
                }
                registerCallback(callback);
                parcel2.writeNoException();
                return true;
            case 2:
                IBinder binder2 = parcel.readStrongBinder();
                if (binder2 != null) {
                    IInterface localInterface2 = binder2.queryLocalInterface("com.priravik.voiplib.IVoIpCallback");
                    if (localInterface2 != null && (localInterface2 instanceof IVoIpCallback)) {
                        callback = (IVoIpCallback) localInterface2;
                    } else {
                        proxy = new VoIpCallbackProxy();
                        callback = proxy;
                        proxy.remote = binder2;
                    }
                }
                unregisterCallback(callback);
                parcel2.writeNoException();
                return true;
            case 3:
                answerCall();
                parcel2.writeNoException();
                return true;
            case 4:
                // Read in the order address, phone, name. A null string fails the null checks in
                // startCall before anything is posted.
                startCall(parcel.readString(), parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                return true;
            case 5:
                mute();
                parcel2.writeNoException();
                return true;
            case 6:
                endCall();
                parcel2.writeNoException();
                return true;
            case 7:
                hold();
                parcel2.writeNoException();
                return true;
            case 8:
                toggleSpeaker();
                parcel2.writeNoException();
                return true;
            case 9:
                setVolume(parcel.readInt());
                parcel2.writeNoException();
                return true;
            case 10:
                sendDtmf(parcel.readString());
                parcel2.writeNoException();
                return true;
            case 11:
                // The no-exception header precedes the int, so a reader consumes the header first
                // and then the state.
                int state = getState();
                parcel2.writeNoException();
                parcel2.writeInt(state);
                return true;
            case 12:
                configureAudio();
                parcel2.writeNoException();
                return true;
            case 13:
                // Replies with an empty string when the holder, account or message recorder is
                // missing. Otherwise it replies with the recorder target's lastMessage, and a
                // stored null throws NullPointerException from getClass.
                VoIpAccountHolder holder = this.service.accountHolder;
                VoIpAccount account;
                MessageStateMachine messageMachine;
                String lastMessage;
                if (holder != null && (account = holder.account) != null && (messageMachine = account.messageRecorder) != null) {
                    Object message = ((VoIpAccount) messageMachine.target).lastMessage.get();
                    message.getClass();
                    lastMessage = (String) message;
                } else {
                    lastMessage = "";
                }
                parcel2.writeNoException();
                parcel2.writeString(lastMessage);
                return true;
            default:
                // Codes not handled above go to Binder's default handling.
                return super.onTransact(i, parcel, parcel2, i2);
        }
    }

    @Override
    public final void registerCallback(IVoIpCallback iVoIpCallback) {
        // A null callback is skipped, but the log line is still written.
        if (iVoIpCallback != null) {
            this.service.callbacks.register(iVoIpCallback);
        }
        Timber.Forest tree = Timber.Forest;
        tree.tag("VoIP");
        tree.d("Register callback");
    }

    @Override
    public final void sendDtmf(String dtmf) {
        // A null tone string fails here on the binder thread, before any task is posted.
        dtmf.getClass();
        this.service.getHandler().post(new VoIpStringTask(this.service, dtmf, 2));
    }

    @Override
    public final void setVolume(int i) {
        this.service.getHandler().post(new IntParamRunnable(i, 7, this.service));
    }

    @Override
    public final void startCall(String address, String phone, String name) {
        // Any null argument throws here, so nothing is posted for an incomplete request.
        address.getClass();
        phone.getClass();
        name.getClass();
        this.service.getHandler().post(new MultiArgRunnable(this.service, address, phone, name, 6));
    }

    @Override
    public final void toggleSpeaker() {
        this.service.getHandler().post(new VoIpTask(this.service, 5));
    }

    @Override
    public final void unregisterCallback(IVoIpCallback iVoIpCallback) {
        if (iVoIpCallback != null) {
            this.service.callbacks.unregister(iVoIpCallback);
        }
        Timber.Forest tree = Timber.Forest;
        tree.tag("VoIP");
        tree.d("Unregister callback");
    }

    /**
     * Unlike answer below, which answers the current call with its own CallAnswerTask, this hands
     * the work to a VoIpTask.
     */
    @Override
    public final void answerCall() {
        this.service.getHandler().post(new VoIpTask(this.service, 8));
    }

    @Override
    public final void addListener(IVoIpCallback callback) {
        registerCallback(callback);
    }

    @Override
    public final void removeListener(IVoIpCallback callback) {
        unregisterCallback(callback);
    }

    /** Accepts the ringing call (the call screen, the notification's answer): CallAnswerTask 1 answers it with 200. */
    @Override
    public final void answer() {
        // The holder and the current call are read when the task runs, and with no account or no
        // current call nothing is answered. The answer is then posted again, onto the account's
        // own handler.
        this.service.getHandler().post(() -> {
            VoIpAccountHolder holder = this.service.accountHolder;
            VoIpAccount account = holder == null ? null : holder.account;
            if (account != null && account.getCurrentCall() != null) {
                account.handler.post(new CallAnswerTask(account.getCurrentCall(), 1));
            }
        });
    }

    /** Registers the account again when it is configured (VoIpTask 8). */
    @Override
    public final void register() {
        this.service.getHandler().post(new VoIpTask(this.service, 8));
    }

    /** New credentials and registrar for the account on an existing binding (VoIpInteractor). */
    @Override
    public final void modifyAccount(String login, String password, String registrar) {
        // The arguments are captured now and applied later on the handler. If no holder exists by
        // then, the change is dropped.
        this.service.getHandler().post(() -> {
            VoIpAccountHolder holder = this.service.accountHolder;
            if (holder != null) {
                holder.modifyAccount(login, password, registrar);
            }
        });
    }

    /** The account state getState reports; VoIpInteractor restarts below 2 (not registered). */
    @Override
    public final int isCallActive() {
        return getState();
    }

    @Override
    public final void restart() {
        register();
    }

    /** Shows the app's call notification again, as the call screen asks after a mute change. */
    @Override
    public final void updateNotification() {
        // Runs on the calling thread, not the handler. A null instance means nothing is shown and
        // no error is raised.
        VoIpCallService callService = VoIpCallService.instance;
        if (callService != null) {
            callService.showCallNotification();
        }
    }

    /** Ends the current call with the caller's SIP status code. */
    @Override
    public final void hangup(int reason) {
        // The account is looked up when the task runs, and with no holder or account the hangup is
        // dropped.
        this.service.getHandler().post(() -> {
            VoIpAccountHolder holder = this.service.accountHolder;
            if (holder != null && holder.account != null) {
                holder.account.endCall(reason);
            }
        });
    }

    @Override
    public final void terminate(int reason) {
        hangup(reason);
    }

    @Override
    public final void sendCommand(String command, Bundle args) {
        // Forwards straight to the service on the calling thread, without the handler.
        this.service.sendCommand(command, args);
    }

    /** The incoming call could be shown neither as heads-up nor full screen: it keeps ringing in the notification, logged. */
    @Override
    public final void onIncomingUiBlocked() {
        Timber.Forest.tag("VoIP");
        Timber.Forest.w("Incoming call UI blocked");
    }
}
