/*
 * Bridges meet-point and price-details UI callbacks to an OrderServiceFragment: one pulses the
 * price button once, and the other starts a bid request in a coroutine launched with the fragment
 * as receiver.
 */
package unnamed

import com.priravik.feature.widget.PriceTextAccentButton
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import kotlinx.coroutines.launch

internal class OrderServiceCallback(val fragment: OrderServiceFragment) :
    MeetPointPresenter.UiCallback, PriceDetailsAdapter.UiCallback {

    override fun highlightPrice() {
        val priceButton = fragment.binding.footerPanel.priceButton as PriceTextAccentButton
        priceButton.attentionPulse(1)
    }


    override fun launchRequest(length: Int, vipid: String?, startTime: String?, endTime: String?) {
        with(fragment) {
            launch {
                // The argument order differs from the callback, because vipid comes before length.
                launchBid(
                    vipid,
                    length,
                    startTime,
                    endTime
                )
            }
        }

    }
}
