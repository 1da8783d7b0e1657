/* Stand-in for pjsua2 (PJSIP's Java API, not served): a tone player. No SIP runs here. */
package org.pjsip.pjsua2;

public class ToneGenerator extends AudioMedia {
    private long clockRate;

    public void createToneGenerator(long clockRate, long channelCount) {
        this.clockRate = clockRate;
    }

    public void delete() {
        clockRate = 0;
    }
}
