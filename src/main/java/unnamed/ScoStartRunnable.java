/*
 * Runnable that acts on a VoIP call service according to kind: 0 starts Bluetooth SCO, and any
 * other value starts proximity tracking.
 */
package unnamed;

public final class ScoStartRunnable implements Runnable {
    public final int kind;
    public final VoIpCallServiceBase service;

    public ScoStartRunnable(VoIpCallServiceBase voIpCallServiceBase, int i) {
        this.kind = i;
        this.service = voIpCallServiceBase;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        VoIpCallServiceBase voIpCallServiceBase = this.service;
        switch (i) {
            case 0:
                int i2 = VoIpCallServiceBase.$stable;
                // scoStarted is set before the audio call, so repeated kind-0 runs start SCO at
                // most once until something clears the flag.
                if (true != voIpCallServiceBase.scoStarted) {
                    voIpCallServiceBase.scoStarted = true;
                    voIpCallServiceBase.getAudioManager().startBluetoothSco();
                    return;
                }
                return;
            default:
                voIpCallServiceBase.startProximityTracking();
                return;
        }
    }
}
