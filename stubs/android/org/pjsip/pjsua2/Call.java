/* Stand-in for pjsua2 (PJSIP's Java API, not served): a call of an account; answering only moves its state. No SIP runs here. */
package org.pjsip.pjsua2;

public class Call {
    private final Account account;
    private final int callId;
    private int state = 1;

    public Call(Account account, int callId) {
        this.account = account;
        this.callId = callId;
    }

    public CallInfo getInfo() {
        return new CallInfo(callId, 1, state, "");
    }

    public void answer(CallOpParam param) {
        if (state == 6) throw new IllegalStateException("Call disconnected");
        state = param.getStatusCode() == 200 ? 5 : 3;
    }

    /** Ends the call (the status code is the SIP answer to an unanswered call). */
    public void hangup(CallOpParam param) {
        state = 6;
    }

    public void delete() {
        state = 6;
    }

    /** Places the call to dstUri (VoIpServiceStub's outgoing call); without SIP it stays calling. */
    public void makeCall(String dstUri, CallOpParam param) {
        state = 1;
    }

    /** Sends DTMF digits on the call; no SIP runs here, so nothing goes out. */
    public void dialDtmf(String digits) {
        if (state == 6) throw new IllegalStateException("Call disconnected");
    }
}
