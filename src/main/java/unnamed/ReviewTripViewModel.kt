package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.HashSet
import kotlinx.coroutines.launch

/**
 * ReviewTripActivity's view model: the trip, like or dislike, the checked reason keys and the
 * comment; [save] sends them as a FeedbackDto (TripResultFlow.saveSelection).
 */
class ReviewTripViewModel(
    private val api: TripResultFlow,
    val config: Collector
) : ViewModel() {

    var tripId: Long? = null
    var like: Boolean? = null
    var checkedInitialStates: HashSet<String>? = null
    var comment: String? = null

    val loading = MutableLiveData<Boolean>()
    internal val reviewState = MutableLiveData<ReviewTripState>()
    // The reasons list the screen shows
    internal val postComplete: LiveData<ReviewTripState> get() = reviewState
    // true once the review is saved
    val firstChoice = MutableLiveData<Boolean>()
    // The message of a failed save
    val plusPoints = MutableLiveData<String>()

    fun save() {
        val id = tripId ?: return
        viewModelScope.launch {
            runCatching { api.saveSelection(id, like ?: false, checkedInitialStates.orEmpty(), comment) }
                .onSuccess { firstChoice.value = true }
                .onFailure { plusPoints.value = it.message.orEmpty() }
        }
    }
}
