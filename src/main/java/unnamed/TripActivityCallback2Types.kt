package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/*
 * TripActivityCallback2's kinds 8 and 10, their types from their lines; nothing builds these kinds.
 * 8: the rider's web id. 10: the cancel actions of the version the callback reads (CancelTripData2, imported there as
 * CancelTripData: ApiClient2's has another shape) and the panel's arguments they are copied into (CancelActionsArgs:
 * the built CancelTripActionsPanel reads a CancelTripActionsInfoUI of another shape).
 */
interface WebIdProvider { fun webId(): String? }

interface CancelTripData2 {
    val tripId: Long
    val notificationId: String?
    val details: CancelDetailsData
    val items: List<CancelActionData>
}
interface CancelDetailsData {
    val freeDuration: Long?
    val waitingDuration: Long?
    val cancelationReason: String?
    val price: CancelPriceData
}
interface CancelPriceData {
    val amount: String
    val currency: String
}
interface CancelActionData {
    val id: Long
    val type: String?
    val title: String?
    val description: String?
}

@Parcelize
data class CancelActionsArgs(val tripId: Long, val notificationId: String?, val details: CancelTripDetails, val items: List<CancelActionOption>) : Parcelable

@Parcelize
data class CancelTripDetails(val freeDuration: Long?, val waitingDuration: Long?, val cancelationReason: String?, val price: PriceUI) : Parcelable

@Parcelize
data class CancelActionOption(val tripId: Long, val id: Long, val type: String?, val title: String?, val description: String?) : Parcelable

/*
 * TripActivityCallback2's kinds 9 and 11, their types from their lines; nothing builds these kinds.
 * 9: the trip screen's action panel states (the built ActionPanelState also holds the order panel's SHOW/CANCEL) and the
 * runnable posted after a change. 11: the active-order banner's actions, click listeners, image runnable and coil target
 * (ActionClickListener, BindingRunnable and PriceButtonListener are built in other shapes).
 */
enum class TripActionPanelState { PANEL, CREATING, ERROR }

/** Posted to the panel container after the action panel changes: the panels are laid out again. */
class TripActivityRunnable(private val activity: com.priravik.priravik.feature.trip.TripActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.binding.panelContainer.requestLayout()
    }
}

/** The banner's actions: 1 closes it (the screen's banner state goes hidden); no line gives what 0, the card's, opens. */
class BannerActionCallback(
    private val activity: com.priravik.priravik.feature.trip.TripActivity,
    private val event: ShowContentAction,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        if (kind == 1) activity.bannerModel.value = BannerHiddenState
    }
}

/** The banner's close button: the banner hides, then its action runs. */
class CallbackClickListener(
    private val action: () -> Unit,
    private val binding: ActiveOrderBannerBinding,
    private val model: Any?,
    private val kind: Int
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        binding.root.visibility = android.view.View.GONE
        action()
    }
}

/** The banner card's click: its action runs. */
class BannerCardClickListener(private val kind: Int, private val action: () -> Unit, private val model: Any?) :
    android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        action()
    }
}

/** Posted once a cached bitmap is set: the banner's image shows (it stays hidden until then). */
class BannerImageRunnable(private val binding: ActiveOrderBannerBinding, private val kind: Int) : Runnable {
    override fun run() {
        binding.image.visibility = android.view.View.VISIBLE
    }
}

/** The banner image's request target: the loaded image is set and shown. */
class BannerImageTarget(private val loader: Any?, private val cache: Any?, private val binding: ActiveOrderBannerBinding) :
    coil.target.Target {
    override fun onSuccess(result: android.graphics.drawable.Drawable) {
        binding.image.setImageDrawable(result)
        binding.image.visibility = android.view.View.VISIBLE
    }
}
