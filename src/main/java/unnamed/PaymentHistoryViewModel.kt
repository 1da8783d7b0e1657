package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The account movements of PaymentHistoryFragment, loaded once when the model is made. outcomes
 * holds the list, or the error that stopped the load. load is the request for the movements of the
 * fragment's payment method (ScreenViewModelFactory 501).
 */
class PaymentHistoryViewModel(
    private val load: suspend () -> List<AccountMovementDto>,
) : ViewModel() {
    // the states ScreenStateHandler 21 renders (CalculationResult, the screens' Outcome).
    val outcomes = MutableLiveData<CalculationResult>()

    init {
        viewModelScope.launch {
            outcomes.value = try {
                Success(load())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Failure(e)
            }
        }
    }
}
