package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import unnamed.StringManager as StringProvider

/**
 * The trip-editing screen's state (EditTripActivity): the values its observers show, the one-shot
 * events it acts on, and the loading, title and favorite flags it sets before LoadTripTask runs.
 */
class EditTripViewModel(val strings: StringProvider) : ViewModel() {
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

    /** True during the first load: the tariff lists slide in, and the intent's tariff category waits (EditTripUiObserver). */
    val firstLoad = MutableLiveData(true)

    val errorEvent = EventData()
    val closeEvent = EventData()
    val dialogEvent = EventData()
    val resultEvent = EventData()
    val messageEvent = EventData()
    val navigationEvent = EventData()
}
