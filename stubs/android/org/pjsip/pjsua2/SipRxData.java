/* Stand-in for pjsua2 (PJSIP's Java API, not served): a received SIP message. No SIP runs here. */
package org.pjsip.pjsua2;

public class SipRxData {
    private final String srcAddress;
    private final String wholeMsg;

    public SipRxData(String srcAddress, String wholeMsg) {
        this.srcAddress = srcAddress;
        this.wholeMsg = wholeMsg;
    }

    public String getSrcAddress() {
        return srcAddress;
    }

    public String getWholeMsg() {
        return wholeMsg;
    }
}
