/* Stand-in for pjsua2 (PJSIP's Java API, not served): one tone. No SIP runs here. */
package org.pjsip.pjsua2;

public class ToneDesc {
    private short freq1;
    private short freq2;
    private short on_msec;
    private short off_msec;

    public void setFreq1(short freq1) {
        this.freq1 = freq1;
    }

    public void setFreq2(short freq2) {
        this.freq2 = freq2;
    }

    public void setOn_msec(short onMsec) {
        this.on_msec = onMsec;
    }

    public void setOff_msec(short offMsec) {
        this.off_msec = offMsec;
    }
}
