/*
 * Stand-in for pjsua2 (PJSIP's Java API, not served): a call of an account. No SIP runs here: the call
 * moves through PJSIP's invite states (1 calling, 2 incoming, 3 early, 4 connecting, 5 confirmed,
 * 6 disconnected) as the app answers or hangs up, and reports each change to onCallState.
 */
package org.pjsip.pjsua2;

public class Call {
    private final int callId;
    private final String remoteUri;
    private int state;

    public Call(Account account, int callId) {
        this.callId = callId;
        this.remoteUri = account.invites.getOrDefault(callId, "");
        this.state = account.invites.containsKey(callId) ? 2 : 0;
    }

    public CallInfo getInfo() {
        return new CallInfo(callId, remoteUri.isEmpty() ? 0 : 1, state, remoteUri);
    }

    /** 180 rings (early), 200 accepts (connecting, then confirmed), any other code declines. */
    public void answer(CallOpParam param) {
        if (state == 6) throw new IllegalStateException("Call disconnected");
        int code = param.getStatusCode();
        if (code == 200) {
            moveTo(4);
            moveTo(5);
        } else {
            moveTo(code < 200 ? 3 : 6);
        }
    }

    /** Ends the call (the status code is the SIP answer to an unanswered call). */
    public void hangup(CallOpParam param) {
        if (state != 6) moveTo(6);
    }

    public void delete() {
        state = 6;
    }

    /** Places the call to dstUri (VoIpServiceStub's outgoing call); without SIP it stays calling. */
    public void makeCall(String dstUri, CallOpParam param) {
        moveTo(1);
    }

    /** Sends DTMF digits on the call; no SIP runs here, so nothing goes out. */
    public void dialDtmf(String digits) {
        if (state == 6) throw new IllegalStateException("Call disconnected");
    }

    public void onCallState(OnCallStateParam param) {
    }

    private void moveTo(int newState) {
        state = newState;
        onCallState(new OnCallStateParam());
    }
}
