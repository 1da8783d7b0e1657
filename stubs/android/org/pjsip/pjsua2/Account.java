/* Stand-in for pjsua2 (PJSIP's Java API, not served): a SIP account; with no SIP server here, every registration fails with 503. No SIP runs here. */
package org.pjsip.pjsua2;

public class Account {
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
        String registrar = config.getRegConfig().getRegistrarUri();
        return new AccountInfo(regIsActive, registrar != null && !registrar.isEmpty());
    }

    public void setRegistration(boolean renew) {
        if (config == null) throw new IllegalStateException("Account not created");
        regIsActive = false;
        onRegState(new OnRegStateParam(503, "No SIP service"));
    }

    public void onIncomingCall(OnIncomingCallParam param) {
    }

    public void onRegState(OnRegStateParam param) {
    }
}
