/* Stand-in for pjsua2 (PJSIP's Java API, not served): an account's settings. No SIP runs here. */
package org.pjsip.pjsua2;

public class AccountConfig {
    private final AccountRegConfig regConfig = new AccountRegConfig();

    public AccountRegConfig getRegConfig() {
        return regConfig;
    }
}
