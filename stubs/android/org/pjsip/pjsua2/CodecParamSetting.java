/* Stand-in for pjsua2 (PJSIP's Java API, not served): a codec's settings. No SIP runs here. */
package org.pjsip.pjsua2;

public class CodecParamSetting {
    private boolean vad = true;
    private boolean plc;

    public boolean getVad() {
        return vad;
    }

    public void setVad(boolean vad) {
        this.vad = vad;
    }

    public boolean getPlc() {
        return plc;
    }

    public void setPlc(boolean plc) {
        this.plc = plc;
    }
}
