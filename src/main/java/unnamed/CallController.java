package unnamed;

import android.os.Handler;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.Call;

/** The current SIP call of a VoIpAccount; its handler is the account's, which runs the call's state messages. */
public final class CallController extends Call {
    public final Handler handler;

    public CallController(Account account, int callId, Handler handler) {
        super(account, callId);
        this.handler = handler;
    }
}
