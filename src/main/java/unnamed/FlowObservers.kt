package unnamed

import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.Flow

/** A view model's flow as a LiveData the screen observes (OrderServiceFragment). */
object FlowObservers {
    @JvmStatic
    fun <T> toLiveData(flow: Flow<T>): LiveData<T> = FlowLiveData.asLiveData(flow)

    /** A state the view model already holds as LiveData (TariffsViewModel's MutableValue) is observed as it is. */
    @JvmStatic
    fun <T> toLiveData(data: LiveData<T>): LiveData<T> = data
}
