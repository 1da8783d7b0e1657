/* Stand-in for pjsua2 (PJSIP's Java API, not served): an account's state. No SIP runs here. */
package org.pjsip.pjsua2;

public class AccountInfo {
    private final boolean regIsActive;
    private final boolean regIsConfigured;

    AccountInfo(boolean regIsActive, boolean regIsConfigured) {
        this.regIsActive = regIsActive;
        this.regIsConfigured = regIsConfigured;
    }

    public boolean getRegIsActive() {
        return regIsActive;
    }

    /** A registrar is set in the account's config. */
    public boolean getRegIsConfigured() {
        return regIsConfigured;
    }
}
