package unnamed

import android.content.Context

/**
 * SuspendCaseContinuation's default case: once [checker] (a GooglePayChecker) finds the
 * device ready to pay, "GooglePay" joins the methods of the [settings]' (PaymentSettings) registry.
 */
class GooglePayHandler(@JvmField val context: Context, @JvmField val checker: Lazy<*>, @JvmField val settings: Lazy<*>)

/** The payment settings' method registry (a PaymentMethodRegistry), built on first use. */
class PaymentSettings(@JvmField val registry: Lazy<*>)

/** The names of the payment methods offered beside the rider's own. */
class PaymentMethodRegistry {
    @JvmField
    val methods: MutableList<String> = mutableListOf()
}
