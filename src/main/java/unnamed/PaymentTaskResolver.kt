package unnamed

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData

/**
 * Hands a Google Pay payment-data task (GooglePayChecker.loadPaymentData) to the payment sheet; its
 * result comes back to the screen's onActivityResult under request code 991, which the screens check.
 */
object PaymentTaskResolver {
    @Suppress("UNCHECKED_CAST")
    fun resolve(task: Task<*>, activity: Activity) =
        AutoResolveHelper.resolveTask(task as Task<PaymentData>, activity, 991)
}

/** The order panel's name for the same helper. */
typealias PayHelper = PaymentTaskResolver
