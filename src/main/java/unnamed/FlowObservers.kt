package unnamed

import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.Flow

/** A view model's flow as a LiveData the screen observes (OrderServiceFragment). */
object FlowObservers {
    @JvmStatic
    fun <T> toLiveData(flow: Flow<T>): LiveData<T> = FlowLiveData.asLiveData(flow)
}
