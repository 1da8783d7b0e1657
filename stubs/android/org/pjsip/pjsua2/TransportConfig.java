/* Stand-in for pjsua2 (PJSIP's Java API, not served): a transport's settings. No SIP runs here. */
package org.pjsip.pjsua2;

public class TransportConfig {
    private int port;

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
