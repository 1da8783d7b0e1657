/* Stand-in for pjsua2 (PJSIP's Java API, not served): a call operation's parameters. No SIP runs here. */
package org.pjsip.pjsua2;

public class CallOpParam {
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
