package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * What a screen's two route point views read (ActivityHelpers.bindRoutePointViews and its binders):
 * the design switch and the departure and destination values. The order panel's OptionsViewModel
 * and the order service screen's RouteViewModel are ones, each over a RoutePointValues holder.
 */
interface RoutePointViewModel {
    fun isNewDesign(): Boolean

    /** The departure point's meet point chip (RoutePointBinder kind 0). */
    fun departurePointData(): LiveData<Any?>

    /** The departure point's title: its picked address. */
    fun departureTitleData(): LiveData<Any?>

    /** Whether the departure point shows (RoutePointBinder kind 2). */
    fun departureExtraData(): LiveData<Boolean>

    /** Whether the departure point's buttons take clicks. */
    fun departureButtonState(): LiveData<Boolean>

    /** Whether the departure address is loading. */
    fun departureState(): LiveData<Boolean>

    /** Whether a destination is set: the destination point shows, else the empty card. */
    fun destinationCardState(): LiveData<Boolean>

    /** The route summary the destination point shows (RoutePointBinder kind 1). */
    fun destinationPointData(): LiveData<Any?>

    /** The destination's end action: an Intent its second icon starts, none hides the icon. */
    fun destinationActionData(): LiveData<Any?>

    /** Whether the destination's chip shows. */
    fun destinationUpdates(): LiveData<Boolean>

    /** Whether the destination address is loading. */
    fun destinationState(): LiveData<Boolean>

    /** The meet point chip as it stands. */
    fun getChipState(): LiveData<Any?>

    /** The meet point of point [index] is dropped (the chip's close icon): its chip hides. */
    fun clearMeetPoint(index: Int)

    /**
     * The address search a tap on point [index] opens (CreateOrderViewModel.addressSearchIntent): null for the route
     * screen (AddressSearchActivity), else the screen the model names.
     */
    fun addressSearchIntent(context: android.content.Context, index: Int): android.content.Intent? = null

    /** The meet points panel a tap on point [index]'s chip opens (CreateOrderViewModel.meetPointsPanel): null for a plain one. */
    suspend fun meetPointsPanel(index: Int, title: String?): com.priravik.priravik.feature.other.meetpoint.MeetPointsPanel? = null
}

/** The route point views' values, held until the screen's model sets them. */
class RoutePointValues : RoutePointViewModel {
    val departureChip = MutableLiveData<Any?>()
    val departureTitle = MutableLiveData<Any?>()
    val departureVisible = MutableLiveData<Boolean>()
    val buttonsEnabled = MutableLiveData<Boolean>()
    val departureLoading = MutableLiveData<Boolean>()
    val hasDestination = MutableLiveData<Boolean>()
    val summary = MutableLiveData<Any?>()
    val destinationAction = MutableLiveData<Any?>()
    val destinationChipVisible = MutableLiveData<Boolean>()
    val destinationLoading = MutableLiveData<Boolean>()

    override fun isNewDesign(): Boolean = false
    override fun departurePointData(): LiveData<Any?> = departureChip
    override fun departureTitleData(): LiveData<Any?> = departureTitle
    override fun departureExtraData(): LiveData<Boolean> = departureVisible
    override fun departureButtonState(): LiveData<Boolean> = buttonsEnabled
    override fun departureState(): LiveData<Boolean> = departureLoading
    override fun destinationCardState(): LiveData<Boolean> = hasDestination
    override fun destinationPointData(): LiveData<Any?> = summary
    override fun destinationActionData(): LiveData<Any?> = destinationAction
    override fun destinationUpdates(): LiveData<Boolean> = destinationChipVisible
    override fun destinationState(): LiveData<Boolean> = destinationLoading
    override fun getChipState(): LiveData<Any?> = departureChip

    /** The destination's chip hides; the departure chip is redrawn from departureChip when the model sets it. */
    override fun clearMeetPoint(index: Int) {
        if (index != 0) destinationChipVisible.value = false
    }

    /**
     * The cards follow the order's draft, as CreateOrderViewModel.updateRoute (pending/) sets its values: the pick-up's
     * address, the destination card shown with the addressed destinations' titles and their count (titles
     * joined by ", "; no subtitle: the draft's point holds one address line).
     */
    fun show(draft: OrderData) {
        departureTitle.postValue(draft.routePoints.firstOrNull()?.addressText())
        departureVisible.postValue(true)
        buttonsEnabled.postValue(true)
        hasDestination.postValue(true)
        val addressed = draft.routePoints.drop(1).filter { !it?.addressText().isNullOrBlank() }
        summary.postValue(RouteSummary(addressed.joinToString(", ") { it?.addressText().orEmpty() }, "", "", addressed.size, false, false))
    }
}
