/* Stand-in for play-services-wallet's AutoResolveHelper (not served): the payment sheet request of the
 * PaymentsClient stand-in always fails and no sheet can be shown here, so nothing is resolved and no
 * payment result comes back (unpaid). Called by PaymentTaskResolver. */
package com.google.android.gms.wallet;

import android.app.Activity;
import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {
    private AutoResolveHelper() {
    }

    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
    }
}
