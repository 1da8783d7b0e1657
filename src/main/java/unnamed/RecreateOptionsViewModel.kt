package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The view model of RecreateOptionsDialog (the fragment's default factory, FactoryProducer 13), written from
 * the dialog's reads: the dialog copies its arguments into the inputs each time its view is created and
 * observes the outputs (RecreateOptionsAction 0-5). The outputs over the inputs are inferred from the names.
 */
class RecreateOptionsViewModel : ViewModel() {
    val title = MutableLiveData<String?>()
    val deliveryInfo = MutableLiveData<DeliveryInfo?>()
    val options = MutableLiveData<List<Any?>>()
    val currentOptions = MutableLiveData<List<Any?>>()
    val otherPhone = MutableLiveData<String?>()
    val comment = MutableLiveData<String?>()
    val buttonText = MutableLiveData<String?>()

    /** The delivery block the dialog shows: the argument's delivery info. */
    val extraDeliveryInfo: LiveData<DeliveryInfo?> get() = deliveryInfo

    /** The option rows the dialog shows: the options being edited. */
    val extraOptions: LiveData<List<Any?>> get() = currentOptions

    /** Which footer fields are shown. */
    val visibilityFields = MutableLiveData<Any?>()

    /** One event per option whose file changed. */
    val notifyFileOptionChanged = EventData()

    /** An intent to start (a picker, a web page). */
    val openIntent = EventData()

    /** Closes the dialog. */
    val close = EventData()
}
