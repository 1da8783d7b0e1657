/* Stand-in for pjsua2 (PJSIP's Java API, not served): the parameters of an IP change. No SIP runs here. */
package org.pjsip.pjsua2;

public class IpChangeParam {
    private boolean restartListener = true;

    public boolean getRestartListener() {
        return restartListener;
    }

    public void setRestartListener(boolean restartListener) {
        this.restartListener = restartListener;
    }
}
