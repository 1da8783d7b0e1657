package unnamed;

import android.os.Handler;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.OnCallStateParam;

/** The current SIP call of a VoIpAccount; its handler is the account's, which runs the call's state messages. */
public final class CallController extends Call {
    public final Handler handler;

    public CallController(Account account, int callId, Handler handler) {
        super(account, callId);
        this.handler = handler;
    }

    /** The call's state as the account's messages take it: confirmed (5) is message 3, disconnected (6) message 4. */
    @Override
    public void onCallState(OnCallStateParam param) {
        int state = getInfo().getState();
        if (state == 5) {
            handler.sendEmptyMessage(3);
        } else if (state == 6) {
            handler.sendEmptyMessage(4);
        }
    }
}
