/*
 * Holds five captured values and a mode, and on invoke casts them to the types that mode needs and
 * performs its action, returning Unit in every case. Mode 0 builds a camera position and hands the
 * input callback to the map; mode 1 fills the input dialog builder. Any other mode does nothing
 * here.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.pyaterochka.client.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;

/**
 * In mode 0 the slots are location, padding, duration, map and zoom (a camera move, animated over a
 * positive duration). Mode 1 fills a confirmation dialog: the slots are message, dismiss action, context,
 * cancel action and OK action. The back-stack (other) modes stand in CaptureHandlerLeftOut.java.
 */
public final class CaptureHandler implements Function1 {
    public final Object captured0;
    public final Object captured1;
    public final Object captured2;
    public final Object captured3;
    public final Object captured4;
    /**
     * Chooses the branch of invoke; what each captured slot holds depends on it.
     */
    public final int mode;


    public CaptureHandler(Object captured0, Object captured1, Object captured2, Object captured3, Object captured4, int mode) {
        this.mode = mode;
        this.captured0 = captured0;
        this.captured1 = captured1;
        this.captured2 = captured2;
        this.captured3 = captured3;
        this.captured4 = captured4;
    }

    @Override
    public Object invoke(Object input) {
        int mode = this.mode;
        Float f;
        Long l;
        Object captured4 = this.captured4;
        Object captured3 = this.captured3;
        Object captured2 = this.captured2;
        Object captured1 = this.captured1;
        Object captured0 = this.captured0;


        if (mode == 0) {
            // The input is the callback MapLibre notifies when the camera move finishes or is
            // cancelled.
            org.maplibre.android.maps.MapLibreMap.CancelableCallback it = (org.maplibre.android.maps.MapLibreMap.CancelableCallback) input;
            LocationPoint location = (LocationPoint) captured0;
            double[] padding = (double[]) captured1;
            l = (Long) captured2;
            org.maplibre.android.maps.MapLibreMap map = (org.maplibre.android.maps.MapLibreMap) captured3;
            f = (Float) captured4;
            LatLng latlang = SettingKeyFactory.toLatLng(location);
            // A missing zoom becomes -1, and tilt and bearing are -1 too; CameraPosition receives
            // them as given together with the padding.
            double zoom = f != null ? f.floatValue() : -1.0;

            double tilt = -1.0;
            double bearing = -1.0;

            org.maplibre.android.camera.CameraUpdate newLatLngZoom = org.maplibre.android.camera.CameraUpdateFactory.newCameraPosition(new CameraPosition(latlang, zoom, tilt, bearing, padding));

            // Animate when a positive duration is given, otherwise move at once
            if (l != null && l > 0) {
                // The animation duration is the captured Long narrowed to int milliseconds.
                map.animateCamera(newLatLngZoom, (int) l.longValue(), it);
            } else {
                map.moveCamera(newLatLngZoom, it);
            }
        } else if (mode == 1) {
            AlertDialogBuilder2 dialog = (AlertDialogBuilder2) input;
            String str = (String) captured0;
            Function0 function0 = (Function0) captured1;
            Context ctx1 = (Context) captured2;
            Function0 function02 = (Function0) captured3;
            Function0 okAction = (Function0) captured4;
            // Rejects a null builder with a NullPointerException before anything is filled.
            dialog.getClass();
            dialog.setMessage(str);

            // The dismiss action is stored on the builder's options, apart from the two buttons.
            dialog.options.dismissAction = function0;

            DialogButtons actions = dialog.actions;
            String str2 = ctx1.getString(R.string.Cancel);
            str2.getClass();
            // Each button wraps its action in a DialogClickAction, kind 0 for Cancel and kind 1
            // for OK; the button labels come from the captured context's strings.
            DialogClickAction listener = new DialogClickAction(0, function02);
            AlertDialogActions.addNegativeButton(actions, str2, listener, 2);

            String str3 = ctx1.getString(R.string.Ok);
            str3.getClass();
            DialogClickAction clickListener = new DialogClickAction(1, okAction);
            AlertDialogActions.addPositiveButton(actions, str3, clickListener, 2);
        }
        return Unit.INSTANCE;
    }
}
