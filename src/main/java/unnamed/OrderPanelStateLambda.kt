/*
 * Suspending callback whose branch, fixed at construction, decides how each value is read: as a
 * RouteUpdate passed to the map view model, or as an OrderPanelState drawn onto the map fragment's
 * binding. Error and hint states both set the trimmed text and show the from-point label, and
 * differ only in the trailing icon. The hidden state slides the card up and fades it out, with
 * HideViewsRunnable as its start and end actions.
 */
package unnamed

import android.view.View
import com.pyaterochka.client.R

// The label's views under the names this lambda reads (FragmentOrderMapBinding's from-point label and pin).
private val FragmentOrderMapBinding.trimmedText get() = fromPointLabelSubtitle
private val FragmentOrderMapBinding.textView get() = fromPointLabelTitle
private val FragmentOrderMapBinding.card get() = fromPointLabelContent
private val FragmentOrderMapBinding.marker get() = mmvMarker

// Branch 0 forwards route updates to the map view model, any other branch renders the panel state.
internal class OrderPanelStateLambda(
    private val mapFragment: OrderMapFragment,
    private val branch: Int
) : suspend (Any?) -> Unit {

    override suspend fun invoke(value: Any?) {
        when (branch) {
            0 -> {
                // The cast is unchecked in intent: a value of any other type throws
                // ClassCastException here, so the caller must match values to the branch.
                val update = value as RouteUpdate
                mapFragment.orderMapViewModel.setRoute(update.startPoint, update.destination.point)
            }

            else -> {
                val state = value as OrderPanelState
                val requireBinding = mapFragment.binding
                when (state) {
                    is OrderPanelState.ErrorState -> {
                        // Clearing every compound drawable removes a chevron left over from an
                        // earlier hint state.
                        requireBinding.trimmedText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                        requireBinding.trimmedText.text = state.text
                        mapFragment.showFromPointLabel()
                    }

                    is OrderPanelState.HintState -> {
                        mapFragment.setIconDrawable(requireBinding.trimmedText, R.drawable.ic_chevron_right_small)
                        requireBinding.trimmedText.text = state.text
                        mapFragment.showFromPointLabel()
                    }

                    is OrderPanelState.HiddenState -> {
                        // A card that is already invisible returns early, so the hide animation is
                        // not started again.
                        if (requireBinding.card.visibility == View.INVISIBLE) {
                            return
                        }

                        // Running animations are cancelled first so an earlier show animation
                        // cannot fight this one.
                        requireBinding.card.animate().cancel()
                        requireBinding.textView.animate().cancel()
                        requireBinding.trimmedText.animate().cancel()

                        // With markerMovingDistance 40, the card moves to translationY -40 while
                        // fading to alpha 0 over 150 ms.
                        requireBinding.card.animate()
                            .setDuration(150L)
                            .translationY(-1f * requireBinding.marker.markerMovingDistance)
                            .alpha(0f)
                            .withStartAction(HideViewsRunnable(mapFragment, 0))
                            .withEndAction(HideViewsRunnable(mapFragment, 1))
                            .start()
                    }
                }
            }
        }
    }
}
