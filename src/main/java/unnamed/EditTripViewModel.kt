package unnamed

import androidx.lifecycle.MutableLiveData
import unnamed.StringManager

/**
 * The trip-editing screen's state (EditTripActivity): the values its observers show, the one-shot
 * events it acts on, and the loading, title and favorite flags it sets before LoadTripTask (BackgroundWorkCoroutine 0) runs.
 * The screen also reads the edited order's price, options, car class, payment type and whether it
 * may be saved from it (as orderViewModel); its tasks run in its scope.
 */
class EditTripViewModel(val strings: StringManager) : BaseCoroutine() {
    val routeState = MutableData()
    val fromPoint = MutableData()
    val toPoint = MutableData()
    val requiredOptions = MutableData()
    val favoriteName = MutableData()
    val priceInfo = ObservableData()
    val paymentMethod = MutableData()
    val tariff = MutableData()
    val comment = MutableData()
    val services = MutableData()
    val agreement = MutableData()
    val saveButtonState = MutableData()
    val progressState = MutableData()
    val isDeleteVisible = MutableData()
    val isLoading = MutableData()
    val title = MutableData()
    val isFavoriteEdit = MutableData()
    val orderPrice = MutableData()
    val orderOptions = MutableData()
    val carClass = MutableData()
    val paymentType = MutableData()
    val saveOrderEnabled = MutableData()

    /** True during the first load: the tariff lists slide in, and the intent's tariff category waits (EditTripUiObserver). */
    val firstLoad = MutableLiveData(true)

    val errorEvent = EventData()
    val closeEvent = EventData()
    val dialogEvent = EventData()
    val resultEvent = EventData()
    val messageEvent = EventData()
    val navigationEvent = EventData()

    /** The options the edited trip gets, as the required-options list sets them (OptionChangeListener). */
    val selectedOptions = ArrayList<VisibilityHolder>()

    /** The orders' repository (an OrderRepository) whose changes the screen follows while it edits; set by the screen's factory. */
    var changesSource: Any? = null

    /** The screen's edit-trip logic (a TripOrderPresenter), set with the view model by the screen's factory. */
    var tripPresenter: Any? = null

    // CoroutineTripLoader 1's reads: the loading flag, the edited trip, its payment methods' loader and the Google Pay check.
    val loadingVisible = MutableLiveData<Boolean>()
    var editedTrip: TripDetails? = null
    fun getTrip(): TripDetails? = editedTrip
    lateinit var paymentMethodsLoader: PaymentMethodsLoader
    lateinit var googlePay: GooglePayChecker
}
