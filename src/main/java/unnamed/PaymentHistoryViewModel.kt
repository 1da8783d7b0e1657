package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priravik.domain.model.common.Outcome
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The account movements of PaymentHistoryFragment, loaded once when the model is made. outcomes
 * holds the list, or the error that stopped the load. load is the request for the movements of the
 * fragment's payment method (its factory, kind 22, is not in the first commit).
 */
class PaymentHistoryViewModel(
    private val load: suspend () -> List<AccountMovementDto>,
) : ViewModel() {
    val outcomes = MutableLiveData<Outcome<List<AccountMovementDto>>>()

    init {
        viewModelScope.launch {
            outcomes.value = try {
                Outcome.Success(load())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Outcome.Error(e)
            }
        }
    }
}
