/* Stand-in for pjsua2 (PJSIP's Java API, not served): an account's state. No SIP runs here. */
package org.pjsip.pjsua2;

public class AccountInfo {
    private final boolean regIsActive;

    AccountInfo(boolean regIsActive) {
        this.regIsActive = regIsActive;
    }

    public boolean getRegIsActive() {
        return regIsActive;
    }
}
