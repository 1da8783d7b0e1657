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
 * The meaning of each captured slot depends on mode. In mode 0 the slots are location, padding,
 * duration, map and zoom. In mode 1 they are message, dismiss action, context, cancel action and
 * OK action. Any other mode gets the flag, fragment list, index holder, navigator and arguments.
 */
public final class CaptureHandler implements Function1 {
    public final Object captured0;
    public final Object captured1;
    public final Object captured2;
    public final Object captured3;
    public final Object captured4;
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
            CameraCallback it = (CameraCallback) input;
            LocationPoint location = (LocationPoint) captured0;
            double[] padding = (double[]) captured1;
            l = (Long) captured2;
            org.maplibre.android.maps.MapLibreMap map = (org.maplibre.android.maps.MapLibreMap) captured3;
            f = (Float) captured4;
            LatLng latlang = LocationMapper.toLatLng(location);
            // A null zoom becomes -1, the same value given to tilt and bearing below.
            double zoom = f != null ? f.floatValue() : -1.0;

            double tilt = -1.0;
            double bearing = -1.0;

            org.maplibre.android.camera.CameraUpdate newLatLngZoom = org.maplibre.android.camera.CameraUpdateFactory.newCameraPosition(new CameraPosition(latlang, zoom, tilt, bearing, padding));

            // Animate when a positive duration is given, otherwise move at once
            if (l != null && l > 0) {
                // A duration beyond int range wraps when cast.
                map.b(newLatLngZoom, (int) l.longValue(), it);
            } else {
                map.i(newLatLngZoom, it);
            }
        } else if (mode == 1) {
            AlertDialogBuilder2 dialog = (AlertDialogBuilder2) input;
            String str = (String) captured0;
            Function0 function0 = (Function0) captured1;
            Context ctx1 = (Context) captured2;
            Function0 function02 = (Function0) captured3;
            Function0 okAction = (Function0) captured4;
            dialog.getClass();
            dialog.setMessage(str);

            // Dismissing the dialog runs captured1, separately from the Cancel action in
            // captured3.
            dialog.options.dismissAction = function0;

            AlertDialogActions actions = dialog.actions;
            String str2 = ctx1.getString(R.string.Cancel);
            str2.getClass();
            DialogClickAction listener = new DialogClickAction(0, function02);
            AlertDialogActions.addNegativeButton(actions, str2, listener, 2);

            String str3 = ctx1.getString(R.string.Ok);
            str3.getClass();
            DialogClickAction clickListener = new DialogClickAction(1, okAction);
            AlertDialogActions.addPositiveButton(actions, str3, clickListener, 2);
        } else {
            cn6 booleanRef = (cn6) captured0;
            Bundle args = (Bundle) captured4;
            NavController2 navigator = (NavController2) captured3;
            dn6 intRef = (dn6) captured2;
            ArrayList listFragments = (ArrayList) captured1;
            BackStackItem entry = (BackStackItem) input;
            entry.getClass();
            booleanRef.a = true;
            List list;
            // Dispatches every entry from intRef.a through the found entry at once, then moves
            // intRef.a past it. Example: with list [A, B, C], intRef.a 0 and entry B, it passes
            // [A, B] and leaves intRef.a at 2. Entries must arrive in list order, because subList
            // throws when the found index is before intRef.a.
            int startIndex = listFragments.indexOf(entry);
            if (startIndex != -1) {
                int itemIndex = intRef.a;
                // subList is a view backed by listFragments, not a copy.
                list = listFragments.subList(itemIndex, startIndex + 1);
                intRef.a = startIndex + 1;
            } else {
                // An entry not in the list passes jb2.a and leaves intRef.a unchanged.
                list = jb2.a;
            }
            navigator.dispatch(entry.destination, args, entry, list);
        }
        return Unit.INSTANCE;
    }
}
