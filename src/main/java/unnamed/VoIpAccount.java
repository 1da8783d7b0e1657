/*
 * Runs one SIP account on the PJSUA2 library and sends its callbacks through an Android Handler on
 * the service's looper. onRegState, onIncomingCall, endCall and postState do not touch call state
 * themselves; they post numbered messages, and handleMessage applies them one at a time. The
 * messages are 0 for a registration result, 1 for a new call, 3 and 4 for state changes with 4
 * tearing the call down, 5 for an error and 6 for a caller that failed the host filter. Each step
 * moves RegistrationStateMachine, whose number is this account's registrationState, and posts
 * service work to the service's own handler.
 */
package unnamed;

import timber.log.Timber;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.priravik.voiplib.VoIpService;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.AudioMedia;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.OnRegStateParam;
import org.pjsip.pjsua2.SipRxData;
import org.pjsip.pjsua2.ToneGenerator;

public final class VoIpAccount extends Account implements Handler.Callback {

    /**
     * Set only by message 1 and cleared by message 4; postState and endCall do nothing while it is
     * null.
     */
    public CallController call;

    public SharedHelper audioMedia;

    // incoming calls are accepted only from source addresses matching this text
    public String filterText = "";

    /**
     * Moved only through stateMachine; 3 is the only value in which onIncomingCall accepts calls.
     */
    public final AtomicInteger registrationState = new AtomicInteger(0);

    public final RegistrationStateMachine stateMachine = new RegistrationStateMachine(this);

    /**
     * Holds the whole SIP message of the last call that passed the host filter.
     */
    public final AtomicReference<String> lastMessage = new AtomicReference<>("");

    public final MessageStateMachine messageRecorder = new MessageStateMachine(this);

    public final WeakReference<VoIpService> serviceRef;

    public final Handler handler;

    /** The registrar's host (VoIpAccountHolder.registerAccount sets it): the filter incoming callers must match. */
    public String getRegistrarHost() {
        return filterText;
    }

    public void setRegistrarHost(String host) {
        filterText = host;
    }

    /** The call's queued action (VoIpTask 3 sets it when it answers). */
    public PendingCallAction pendingAction;

    public VoIpAccount(VoIpService service) {
        this.serviceRef = new WeakReference<>(service);
        VoIpService strongService = serviceRef.get();
        Looper looper = (strongService != null)
                ? strongService.getHandler().getLooper()
                : null;
        // A null service leaves the looper null, and requireNonNull then throws
        // NullPointerException, so the account cannot be built without a service.
        this.handler = new Handler(Objects.requireNonNull(looper), this);
    }

    public final void postState(int state) {
        Handler handler = this.handler;
        CallController callController = this.call;
        if (callController == null) {
            return;
        }
        try {
            // Drops every pending message and runnable on this handler, queued teardowns included,
            // before moving to state 4 and posting the new state runnable.
            handler.removeCallbacksAndMessages(null);
            stateMachine.onCallStateChanged(4);

            handler.post(new StateRunnable(state, 6, callController));
        } catch (Exception e) {
            VoIpService service = serviceRef.get();
            if (service != null) {
                service.reportError(e);
            }
            // On failure, the error is reported first and the call is then torn down through
            // message 4.
            handler.sendEmptyMessage(4);
        }
    }

    public CallController getCurrentCall() {
        return call;
    }

    /** Hangs up the current call with the SIP status code; message 4 then cleans up. */
    public void endCall(int code) {
        CallController current = call;
        if (current == null) {
            return;
        }
        CallOpParam param = new CallOpParam();
        param.setStatusCode(code);
        try {
            current.hangup(param);
        } catch (Exception e) {
            handler.obtainMessage(5, e).sendToTarget();
        }
        // Teardown is queued even when hangup throws; the error message 5 is queued first, so it
        // is handled first.
        handler.sendEmptyMessage(4);
    }

    @Override
    public boolean handleMessage(Message msg) {
        msg.getClass();
        try {
            int i = msg.what;
            if (i == 0) {
                // arg1 is 1 only for a SIP 200 from onRegState, and arg2 then tells whether the
                // registration is active. A 200 while active moves to 3 unless the state is
                // already 3 or more. A 200 while inactive moves to 0, and anything else moves to
                // 1.
                if (msg.arg1 != 1) {
                    stateMachine.onCallStateChanged(1);
                    return true;
                }
                int state = msg.arg2;
                if (state == 1) {
                    if (((VoIpAccount) stateMachine.target).registrationState.get() < 3) {
                        stateMachine.onCallStateChanged(3);
                    }
                } else {
                    stateMachine.onCallStateChanged(0);
                }
            } else if (i == 1) {
                Object obj3 = msg.obj;
                obj3.getClass();
                call = (CallController) obj3;
                stateMachine.onCallStateChanged(5);
                Call current = call;
                current.getClass();
                CallInfo info = current.getInfo();
                String remoteUri;
                if (info == null || (remoteUri = info.getRemoteUri()) == null) {
                    remoteUri = "";
                }
                VoIpService service = serviceRef.get();
                if (service != null) {
                    service.getHandler().post(new StatusTask(service, remoteUri, 0));
                }
            } else if (i == 3) {
                stateMachine.onCallStateChanged(6);
                VoIpService service = serviceRef.get();
                if (service != null) {
                    service.getHandler().post(new VoIpTask(service, 2));
                }
            } else if (i == 4) {
                stateMachine.onCallStateChanged(4);

                // Stopping the tone and deleting it are guarded separately, so a failed stop still
                // lets the delete run, and neither failure halts teardown.
                SharedHelper audio = audioMedia;
                if (audio != null) {
                    synchronized (audio) {
                        AudioMedia tone = (ToneGenerator) audio.toneGenerator;
                        try {
                            kotlin.Result.Companion companion = kotlin.Result.Companion;
                            tone.stopTransmit(Endpoint.instance().audDevManager().getPlaybackDevMedia());
                        } catch (Throwable ignored) {
                            kotlin.Result.Companion companion1 = kotlin.Result.Companion;
                        }
                        ToneGenerator toneGenerator = (ToneGenerator) audio.toneGenerator;
                        try {
                            toneGenerator.delete();
                        } catch (Throwable ignored2) {
                            kotlin.Result.Companion companion3 = kotlin.Result.Companion;
                        }
                    }
                }
                audioMedia = null;

                VoIpService strongService = serviceRef.get();
                if (strongService != null) {
                    strongService.getHandler().post(new VoIpTask(strongService, 1));
                }

                // The state returns to 3 after passing through 4, so the next incoming call is
                // accepted again.
                stateMachine.onCallStateChanged(3);

                Call current = call;
                if (current != null) {
                    current.delete();
                }
                call = null;
            } else if (i == 5) {
                stateMachine.onCallStateChanged(1);
                Object obj = msg.obj;
                Throwable th = (obj instanceof Throwable) ? (Throwable) obj : null;
                if (th == null) {
                    th = new Exception("Unknown VoIP error");
                }
                VoIpService service = serviceRef.get();
                if (service != null) {
                    service.reportError(th);
                }
            } else if (i == 6) {
                // The object is the caller address that failed the host filter in onIncomingCall.
                String obj2 = msg.obj.toString();
                VoIpService strongService2 = serviceRef.get();
                if (strongService2 != null) {
                    obj2.getClass();
                    strongService2.getHandler().post(new StatusTask(strongService2, obj2, 1));
                }
            }
            // Message 2 and any other unknown value are consumed with no action; handleMessage
            // returns true in every case.
            return true;
        } catch (Throwable err) {
            VoIpService service = serviceRef.get();
            if (service != null) {
                service.reportError(err);
            }
        }
        return true;
    }

    @Override
    public void onIncomingCall(OnIncomingCallParam param) {
        Handler handler = this.handler;
        // A call that arrives in any state other than 3 is ignored and no message is sent.
        if (((VoIpAccount) stateMachine.target).registrationState.get() != 3) {
            return;
        }
        Exception error;
        try {
            Object srcAddressValue;
            try {
                kotlin.Result.Companion companion = kotlin.Result.Companion;
                param.getClass();
                SipRxData rdata = param.getRdata();
                rdata.getClass();
                srcAddressValue = rdata.getSrcAddress();
                srcAddressValue.getClass();
            } catch (Throwable t) {
                kotlin.Result.Companion companion1 = kotlin.Result.Companion;
                srcAddressValue = new Failure(t);
            }
            // If the source address cannot be read, it becomes an empty string and still goes
            // through the host check.
            String callerValue = (String) (srcAddressValue instanceof Failure ? "" : srcAddressValue);

            if (filterText.length() == 0 || !hostOf(callerValue).equalsIgnoreCase(hostOf(filterText))) {
                handler.obtainMessage(6, callerValue).sendToTarget();
                return;
            }
            MessageStateMachine recorder = this.messageRecorder;
            param.getClass();
            String wholeMsg = param.getRdata().getWholeMsg();
            wholeMsg.getClass();
            recorder.getClass();
            ((VoIpAccount) recorder.target).lastMessage.getAndSet(wholeMsg);
            Timber.Forest tree = Timber.Forest;
            tree.tag("VoIP");
            tree.d("INCOMING_CALL_MESSAGE: ".concat(wholeMsg));
            // Only a matching caller gets a CallController, which reaches the call field through
            // message 1 on the handler thread.
            handler.obtainMessage(
                    1,
                    new CallController(this, param.getCallId(), handler)
            ).sendToTarget();
            return;
        } catch (Exception e) {
            error = e;
        }
        // Any exception while accepting, including reading the message or building the controller,
        // is sent as message 5.
        handler.obtainMessage(5, error).sendToTarget();
    }

    /**
     * A bracketed IPv6 address such as [::1]:5060 gives ::1, and a single colon splits off the
     * port. A bare IPv6 address with several colons, or a bracket without a closing one, is
     * returned whole.
     */
    private static String hostOf(String address) {
        if (address.startsWith("[")) {
            int end = address.indexOf(']');
            return end > 0 ? address.substring(1, end) : address;
        }
        int colon = address.indexOf(':');
        return (colon >= 0 && colon == address.lastIndexOf(':')) ? address.substring(0, colon) : address;
    }

    @Override
    public void onRegState(OnRegStateParam param) {
        Handler handler = this.handler;
        try {
            // A null param or any code other than 200 is reported as a failure, as message 0 with
            // arg1 0.
            if (param != null && param.getCode() == 200) {
                int active = getInfo().getRegIsActive() ? 1 : 0;
                Message.obtain(handler, 0, 1, active).sendToTarget();
            } else {
                Message.obtain(handler, 0, 0, 0).sendToTarget();
            }
        } catch (Throwable err) {
            VoIpService service = serviceRef.get();
            if (service != null) {
                service.reportError(err);
            }
            // A throw while reading the result still sends the failure message, so the state moves
            // to 1 after the error is reported.
            Message.obtain(handler, 0, 0, 0).sendToTarget();
        }
    }

    @Override
    public void setRegistration(boolean renew) {
        RegistrationStateMachine machine = stateMachine;
        try {
            // Renewing raises the state to 2 only from below 2; with renew false, the state is
            // left to onRegState's result.
            if (renew && ((VoIpAccount) machine.target).registrationState.get() < 2) {
                machine.onCallStateChanged(2);
            }
            super.setRegistration(renew);
        } catch (Exception exception) {
            VoIpService service = serviceRef.get();
            if (service != null) {
                service.reportError(exception);
            }
        }
    }
}
