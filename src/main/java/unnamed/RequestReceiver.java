/*
 * Base broadcast receiver whose static registry keyed by int and request-code counter, starting at
 * 1, are shared by all subclasses.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.util.SparseArray;

public abstract class RequestReceiver extends BroadcastReceiver {
    public static final SparseArray receivers = new SparseArray();
    public static int nextRequestCode = 1;
}
