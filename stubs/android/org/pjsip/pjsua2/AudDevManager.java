/* Stand-in for pjsua2 (PJSIP's Java API, not served): the sound device manager. No SIP runs here. */
package org.pjsip.pjsua2;

public class AudDevManager {
    private final AudioMedia playback = new AudioMedia();

    public AudioMedia getPlaybackDevMedia() {
        return playback;
    }
}
