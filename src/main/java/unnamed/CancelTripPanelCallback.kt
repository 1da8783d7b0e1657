/*
 * Handles results from the trip-cancel panel by mode. Mode 0 hands a chosen cancel result back as
 * a fragment result and hides the sheet. Mode 1 fills the driver card and action list from loaded
 * cancel info. Any other mode handles a tapped cancel option. Mode 1 builds the action adapter
 * with a mode 2 instance of this callback, so item taps come back into the else branch, which logs
 * the tap and asks the view model to cancel the order.
 */
package unnamed

import coil.request.ImageRequest
import android.os.Bundle
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pyaterochka.client.R
import com.priravik.priravik.feature.trip.cancel.actions.CancelTripActionsPanel
import kotlinx.coroutines.launch
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import unnamed.CancelTripActionsInfoUI

class CancelTripPanelCallback(
    private val panel: CancelTripActionsPanel,
    private val mode: Int,
    )
    : (kotlin.Any?) -> kotlin.Unit {

    /**
     * Each branch casts the untyped result to the type its mode expects, so a mode paired with the
     * wrong payload throws ClassCastException.
     */
    override fun invoke(result: kotlin.Any?) {
        when (mode) {
            0 -> {
                result as CancelActionResult
                val response = Bundle()
                // The result code travels under extraResult, inside the fragment result keyed by
                // resultKey, for whatever listens for that key.
                response.putInt("extraResult", result.result)
                panel.sendFragmentResult("resultKey", response)

                with(panel) {
                    // Skipped when the sheet has no behavior attached.
                    sheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }
            1 -> {
                result as CancelTripActionsInfoUI
                with(panel) {
                    with(binding) {
                        analytics.tracker.track(
                            AnalyticsEvent(
                                4,
                                "wOrderCancelDrv",
                                mapOf(
                                    "screen_name" to "Driver",
                                    "o_id" to result.tripId.toString(),
                                ),
                            ),
                        )
                        val loader = imageLoader()
                        // An empty photo URL becomes null, so neither image data nor cache keys
                        // are set from it.
                        val photoUrl = result.orderInfo.photoUrl.takeIf(CharSequence::isNotEmpty)
                        val request = ImageRequest.Builder(driverImage.context)
                        request.data(photoUrl)
                        request.memoryCacheKey(photoUrl?.toString())
                        request.diskCacheKey(photoUrl?.toString())
                        request.lifecycle(driverImage.findLifecycleOwner())
                        request.target(driverImage)
                        request.placeholder(R.drawable.ic_driver_placeholder)
                        loader.enqueue(request.build())
                        driverName.text = result.orderInfo.name
                        taxiDetails.text = result.orderInfo.carInfo
                        with(driverPrice) {
                            text = result.orderInfo.price.sum
                            // The price and its description each hide themselves when their text
                            // is empty.
                            isVisible = text.isNotEmpty()
                        }
                        with(driverPriceDescription) {
                            text = result.orderInfo.price.description
                            isVisible = text.isNotEmpty()
                        }
                        title.text = result.title
                        actions.adapter = MultiTypeAdapter(
                            result.actions,
                            CancelTripPanelCallback(panel, 2),
                            1,
                        )
                    }
                }
            }
            else -> {
                result as CancelTripAction
                with(panel) {
                    analytics.tracker.track(
                        AnalyticsEvent(
                            4,
                            "bOrderCancelDrv",
                            mapOf(
                                "type" to result.type,
                                "code" to result.code,
                                "o_id" to result.tripId.toString(),
                            ),
                        ),
                    )

                    val model = viewModel
                    // Cancelling runs in a coroutine launched from the view model, so the tap
                    // handler returns at once.
                    model.launch {
                        model.cancelOrder(result.tripId)
                    }
                }
            }
        }
    }
}

private fun View.findLifecycleOwner() = findViewTreeLifecycleOwner()
