package unnamed;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** View binding of layout/fragment_voip_audio_route (VoIpAudioRouteFragment; it names it AttachmentsBinding). */
public final class AudioRouteBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout routeBluetooth;
    public final LinearLayout routeEarpiece;
    public final LinearLayout routeSpeaker;

    public AudioRouteBinding(LinearLayout root, LinearLayout routeBluetooth, LinearLayout routeEarpiece, LinearLayout routeSpeaker) {
        this.root = root;
        this.routeBluetooth = routeBluetooth;
        this.routeEarpiece = routeEarpiece;
        this.routeSpeaker = routeSpeaker;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
