/*
 * Runnable that answers a call through CallController. Code 0 answers with SIP status 180
 * (Ringing) and any other code with 200 (OK), and each run builds a fresh CallOpParam.
 */
package unnamed;

import org.pjsip.pjsua2.CallOpParam;

public final class CallAnswerTask implements Runnable {
    public final int code;
    public final CallController call;

    public CallAnswerTask(CallController callController, int i) {
        this.code = i;
        this.call = callController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.code) {
            case 0:
                CallOpParam callOpParam = new CallOpParam();
                callOpParam.setStatusCode(180);
                this.call.answer(callOpParam);
                break;
            // VoIpServiceStub.answer uses code 1, which lands here.
            default:
                CallOpParam callOpParam2 = new CallOpParam();
                callOpParam2.setStatusCode(200);
                this.call.answer(callOpParam2);
                break;
        }
    }
}
