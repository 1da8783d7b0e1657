package unnamed

import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/** A view model's flow as a LiveData the screen observes (OrderServiceFragment). */
object FlowObservers {
    // a state not known yet (null: PaymentViewModel's flows before a source sets them) renders nothing:
    // ObserverDispatcher's modes cast these values to non-null types (17 and 18 alone read null, as the layout's own
    // unchecked / hidden state).
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> toLiveData(flow: Flow<T>): LiveData<T> = FlowLiveData.asLiveData(flow.filterNotNull()) as LiveData<T>

    /** A state the view model already holds as LiveData (TariffsViewModel's MutableValue) is observed as it is. */
    @JvmStatic
    fun <T> toLiveData(data: LiveData<T>): LiveData<T> = data
}
