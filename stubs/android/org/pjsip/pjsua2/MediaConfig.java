/* Stand-in for pjsua2 (PJSIP's Java API, not served): the media settings. No SIP runs here. */
package org.pjsip.pjsua2;

public class MediaConfig {
    private int channelCount;
    private int ecOptions;
    private boolean noVad;

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public int getEcOptions() {
        return ecOptions;
    }

    public void setEcOptions(int ecOptions) {
        this.ecOptions = ecOptions;
    }

    public boolean getNoVad() {
        return noVad;
    }

    public void setNoVad(boolean noVad) {
        this.noVad = noVad;
    }
}
