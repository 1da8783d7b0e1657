package unnamed;

import org.pjsip.pjsua2.CallOpParam;

/**
 * VoIpAccount.postState's step on the account handler (kind 6, inferred): the current call is hung up
 * with the SIP status code [state], then the account's message 4 cleans up, as endCall does at once.
 * A failed hang-up goes to the handler as message 5 first.
 */
public final class StateRunnable implements Runnable {
    public final int state;
    public final int kind;
    public final CallController call;

    public StateRunnable(int state, int kind, CallController call) {
        this.state = state;
        this.kind = kind;
        this.call = call;
    }

    @Override
    public void run() {
        CallOpParam param = new CallOpParam();
        param.setStatusCode(state);
        try {
            call.hangup(param);
        } catch (Exception e) {
            call.handler.obtainMessage(5, e).sendToTarget();
        }
        call.handler.sendEmptyMessage(4);
    }
}
