/* Stand-in for pjsua2 (PJSIP's Java API, not served): the user agent settings. No SIP runs here. */
package org.pjsip.pjsua2;

public class UaConfig {
    private int maxCalls;
    private boolean stunIgnoreFailure;
    private String userAgent = "";

    public int getMaxCalls() {
        return maxCalls;
    }

    public void setMaxCalls(int maxCalls) {
        this.maxCalls = maxCalls;
    }

    public boolean getStunIgnoreFailure() {
        return stunIgnoreFailure;
    }

    public void setStunIgnoreFailure(boolean stunIgnoreFailure) {
        this.stunIgnoreFailure = stunIgnoreFailure;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
