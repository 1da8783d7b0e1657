/* Stand-in for pjsua2 (PJSIP's Java API, not served): an audio port. No SIP runs here. */
package org.pjsip.pjsua2;

public class AudioMedia {
    public void stopTransmit(AudioMedia sink) {
    }
}
