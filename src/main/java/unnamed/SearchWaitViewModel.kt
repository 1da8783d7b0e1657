/*
 * View model for a screen that waits during a search. On creation it marks itself visible, reads a
 * trip id and a force flag from the saved bundle, and loads the trip in a coroutine.
 * showOfferDialog builds one offer dataset: a fixed wait-more offer when the trip allows it, or
 * otherwise one built from the offer fields passed in and keyed by the dialog code. It then
 * publishes the dataset to offer. Every write to live data checks for the main thread and picks
 * setValue there or postValue elsewhere.
 */
package unnamed

import android.net.Uri
import unnamed.AppInfoProvider
import android.os.Bundle
import android.os.Looper
import com.pyaterochka.client.R
import kotlinx.coroutines.launch

class SearchWaitViewModel(
    private val appInfo: AppInfoProvider,
    private val context: LocalizedStringResolver,
    private val locationManager: OrderRepository,
    private val toastDelayer: TaggedHolder,
    private val eventTracker: RemoteDataSource,
    savedInstanceState: Bundle?,
) : BaseCoroutine() {

    /**
     * Stays null until the coroutine started in init finishes, so offers built earlier see no
     * trip.
     */
    var trip: OrderStatus? = null
    private val _visible = FlowLiveData<Boolean>()
    val visible: FlowLiveData<Boolean> = _visible
    private val _offer = FlowLiveData<CancelReasonsHeaderDataset?>()
    val offer: FlowLiveData<CancelReasonsHeaderDataset?> = _offer
    private val _action = FlowLiveData<CancelReasonsHeaderDataset?>()
    val action: FlowLiveData<CancelReasonsHeaderDataset?> = _action
    private val _result = EventSubject<Unit>(0)
    val result: EventSubject<Unit> = _result
    // The search info and its reasons as OrderCoroutineTask kind 0 loads them onto the screen.
    val orderRepository get() = locationManager
    val repository get() = eventTracker
    val mutableVisible get() = _visible
    val errorMessage = FlowLiveData<String?>()
    val mutableResult = FlowLiveData<List<NamedCode>>()
    val info = FlowLiveData<StatusModel?>()
    /**
     * Posts a StatusModel with an empty list in its fourth slot.
     */
    fun showInfo(title: String?, subtitle: String?, message: String?, hint: String?) =
        info.postValue(StatusModel(title, subtitle, message, emptyList(), hint))

    init {
        // setValue only runs on the main thread; postValue hands the value off from any other
        // thread.
        if (Looper.getMainLooper().isCurrentThread) {
            visible.setValue(true)
        } else {
            visible.postValue(true)
        }
        // A missing bundle or key gives -1 for the id and false for the force flag.
        val orderId = savedInstanceState?.getLong("extraTripId", -1L) ?: -1L
        val isForce = savedInstanceState?.getBoolean("extraIsForce", false) ?: false
        launch {
            // A result that is not an OrderStatus leaves trip null.
            trip = locationManager.getTrip(orderId, isForce) as? OrderStatus
        }
    }

    suspend fun showOfferDialog(
        offerUrl: String?,
        offerHeader: String?,
        offerDescription: String?,
        dialogCode: String?,
    ) {
        // With no trip loaded yet, id 0 is checked.
        val isWaitMore = toastDelayer.isWaitMoreAvailable(trip?.id ?: 0L)
        if (isWaitMore) {
            // Without wallpaper permission the icon URL is empty; otherwise it is an
            // android.resource URI built from the app's package name and a fixed resource id.
            val wallpaperUrl = if (!appInfo.canShowWallpaper()) {
                ""
            } else {
                Uri.parse(
                    "android.resource://" + appInfo.packageName() + "/2131231517"
                ).toString()
            }
            val customDataset = CancelReasonsHeaderDataset(
                iconUrl = wallpaperUrl,
                title = context.getStringById(R.string.WaitDriverOfferTitle),
                subtitle = context.getStringById(R.string.WaitDriverOfferDescriptionAlternative),
                button = context.getStringById(R.string.WaitDriverOfferButtonCancelOrder),
                type = OfferType.WaitMore,
                additionalData = null,
            )
            if (Looper.getMainLooper().isCurrentThread) {
                _offer.setValue(customDataset)
            } else {
                _offer.postValue(customDataset)
            }
        } else {
            val dataset = CancelReasonsHeaderDataset(
                iconUrl = offerUrl,
                title = offerHeader ?: "",
                subtitle = offerDescription ?: "",
                button = when (dialogCode) {
                    OfferType.IncreasePrice.getCode() -> context.getStringById(R.string.speedUpSearch)
                    OfferType.AddDestinationPoint.getCode() -> context.getStringById(R.string.specify)
                    else -> null
                },
                type = when (dialogCode) {
                    OfferType.IncreasePrice.getCode() -> OfferType.IncreasePrice
                    OfferType.AddDestinationPoint.getCode() -> OfferType.AddDestinationPoint
                    else -> null
                },
                additionalData = when (dialogCode) {
                    OfferType.IncreasePrice.getCode() -> trip?.servicesDialogs?.firstOrNull {
                        it.dialogCode == "SPEED_UP_SEARCH"
                    }
                    // AddDestinationPoint carries the trip id, which is null if the trip has not
                    // loaded.
                    OfferType.AddDestinationPoint.getCode() -> trip?.id
                    else -> null
                },
            )
            if (Looper.getMainLooper().isCurrentThread) {
                _offer.setValue(dataset)
            } else {
                _offer.postValue(dataset)
            }
        }
    }
}
