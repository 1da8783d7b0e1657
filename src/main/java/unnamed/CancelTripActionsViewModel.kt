package unnamed

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.priravik.feature.cancel.type.presentation.CancelReasonsHandler
import com.priravik.feature.cancel.type.presentation.Command
import kotlinx.coroutines.flow.first

/**
 * CancelTripActionsPanel's view model: state is the panel's content from its "extraInfo" argument;
 * cancelOrder posts the cancellation through the order's cancel actions and tells the result as
 * an event (RESULT_OK when the order was cancelled).
 */
class CancelTripActionsViewModel(private val apiClient: ApiClient, arguments: Bundle) : BaseCoroutine() {
    val state = MutableLiveData<CancelTripActionsInfoUI>()

    val events = EventSubject<CancelActionResult>()

    init {
        BundleUtils.getParcelable(arguments, "extraInfo", CancelTripActionsInfoUI::class.java)?.let { state.value = it }
    }

    suspend fun cancelOrder(tripId: Long) {
        val handler = apiClient.dependency.value as CancelReasonsHandler
        val outcome = handler.handle(Command.ResolveReason(tripId, 0, "")).first()
        events.setValue(CancelActionResult(if (outcome == ReasonResolved) Activity.RESULT_OK else Activity.RESULT_CANCELED))
    }
}
