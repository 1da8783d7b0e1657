package unnamed

import android.graphics.drawable.Drawable
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.priravik.priravik.feature.order.OrderPanelFragment

/**
 * The order panel's payment icon request (OrderPanelObserver2 kind 7): the loaded icon goes to the
 * payment button and the new payment button; a failed load clears it. [kind] and [tinted] are as
 * the panel passes them (19, false).
 */
class PaymentMethodIconListener(
    val panel: OrderPanelFragment,
    val method: PaymentMethodDto?,
    val kind: Int,
    val tinted: Boolean,
) : ImageRequest.Listener {

    override fun onSuccess(request: ImageRequest, result: SuccessResult) = show(result.drawable)

    override fun onError(request: ImageRequest, result: ErrorResult) = show(null)

    private fun show(icon: Drawable?) {
        if (panel.view == null) return
        panel.binding.bPayment.setStartIcon(icon)
        panel.binding.bNewPayment.setStartIcon(icon)
    }
}
