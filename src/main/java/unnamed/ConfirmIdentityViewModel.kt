package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * ConfirmIdentityActivity's view model: the result code the screen closes with (ConfirmCallback 0)
 * and a message to show (ConfirmCallback 1).
 */
class ConfirmIdentityViewModel : ViewModel() {
    val resultEvents = MutableLiveData<Int>()
    val messageEvents = MutableLiveData<String>()
}
