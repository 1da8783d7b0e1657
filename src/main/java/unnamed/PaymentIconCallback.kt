package unnamed

import android.graphics.drawable.Drawable
import coil.target.Target
import com.priravik.priravik.feature.order_service.OrderServiceFragment

/**
 * The order service screen's payment icon request (ObserverDispatcher 13), as the order panel's
 * PaymentMethodIconListener: the loaded icon goes to the payment button; a failed load clears it.
 * [kind] and [tinted] are as the screen passes them (20, false).
 */
class PaymentIconCallback(
    val fragment: OrderServiceFragment,
    val method: PaymentMethodDto?,
    val kind: Int,
    val tinted: Boolean,
) : Target {

    override fun onSuccess(result: Drawable) = show(result)

    override fun onError(error: Drawable?) = show(null)

    private fun show(icon: Drawable?) {
        if (fragment.view == null) return
        fragment.binding.footerPanel.paymentButton.setStartIcon(icon)
    }
}
