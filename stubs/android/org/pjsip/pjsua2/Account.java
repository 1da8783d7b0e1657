/*
 * Stand-in for pjsua2 (PJSIP's Java API, not served): a SIP account. No SIP runs here: a registration
 * with a registrar set succeeds at once (code 200), and invite() stands in for the SIP server's INVITE
 * to the accounts registered in this process.
 */
package org.pjsip.pjsua2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Account {
    static final List<Account> registered = new CopyOnWriteArrayList<>();
    private static int nextCallId;
    final Map<Integer, String> invites = new HashMap<>();
    private AccountConfig config;
    private boolean regIsActive;

    public void create(AccountConfig config, boolean makeDefault) {
        this.config = config;
        setRegistration(true);
    }

    public void modify(AccountConfig config) {
        if (this.config == null) throw new IllegalStateException("Account not created");
        this.config = config;
        setRegistration(true);
    }

    public boolean isValid() {
        return config != null;
    }

    public AccountInfo getInfo() {
        if (config == null) throw new IllegalStateException("Account not created");
        return new AccountInfo(regIsActive, isConfigured());
    }

    public void setRegistration(boolean renew) {
        if (config == null) throw new IllegalStateException("Account not created");
        regIsActive = renew && isConfigured();
        registered.remove(this);
        if (regIsActive) registered.add(this);
        onRegState(isConfigured() ? new OnRegStateParam(200, "OK") : new OnRegStateParam(404, "No registrar"));
    }

    public void onIncomingCall(OnIncomingCallParam param) {
    }

    public void onRegState(OnRegStateParam param) {
    }

    /** The SIP server's INVITE from srcAddress (host:port) for remoteUri to each registered account; the call's id. */
    public static int invite(String srcAddress, String remoteUri) {
        int callId;
        synchronized (Account.class) {
            callId = ++nextCallId;
        }
        for (Account account : registered) {
            account.invites.put(callId, remoteUri);
            account.onIncomingCall(new OnIncomingCallParam(callId, new SipRxData(srcAddress, "INVITE " + remoteUri + " SIP/2.0")));
        }
        return callId;
    }

    private boolean isConfigured() {
        String registrar = config.getRegConfig().getRegistrarUri();
        return registrar != null && !registrar.isEmpty();
    }
}
