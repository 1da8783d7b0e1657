/*
 * The modes of CaptureHandler that nothing in the tree builds (TextFormatter builds mode 1), moved
 * here verbatim: the back-stack dispatch (other modes: navigation-runtime's NavControllerImpl
 * executeRestoreState lambda over its Ref types, checked against the jar; the camera move, mode 0,
 * is back in CaptureHandler). Left out of the build (see the README's list of pending files).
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
 * The meaning of each captured slot depends on mode. In mode 0 the slots are location, padding,
 * duration, map and zoom. In mode 1 they are message, dismiss action, context, cancel action and
 * OK action. Any other mode gets the flag, fragment list, index holder, navigator and arguments.
 */
final class CaptureHandlerLeftOut {
    Object invoke(int mode, Object input, Object captured0, Object captured1, Object captured2, Object captured3, Object captured4) {
        Float f;
        Long l;
        if (mode != 0) {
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
