/* Stand-in for pjsua2 (PJSIP's Java API, not served): a registration result. No SIP runs here. */
package org.pjsip.pjsua2;

public class OnRegStateParam {
    private final int code;
    private final String reason;

    public OnRegStateParam(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    public int getCode() {
        return code;
    }
}
