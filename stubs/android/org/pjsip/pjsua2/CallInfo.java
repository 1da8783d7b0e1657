/* Stand-in for pjsua2 (PJSIP's Java API, not served): a call's state. No SIP runs here. */
package org.pjsip.pjsua2;

public class CallInfo {
    private final int id;
    private final int role;
    private final int state;
    private final String remoteUri;

    CallInfo(int id, int role, int state, String remoteUri) {
        this.id = id;
        this.role = role;
        this.state = state;
        this.remoteUri = remoteUri;
    }

    public int getRole() {
        return role;
    }

    public int getState() {
        return state;
    }

    public String getRemoteUri() {
        return remoteUri;
    }
}
