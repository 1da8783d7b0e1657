package unnamed

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The view model of AdditionalOptionsActivity, written from the activity's and AdditionalOptionsObserver's
 * reads: the observed states (AdditionalOptionsAction 3-10), the options group and order parameters that
 * onPause saves, and the options form's refresh. What refresh recomputes is inferred (it re-emits the
 * options state once the rows are inflated).
 */
class AdditionalOptionsViewModel : ViewModel() {
    val setPickContactVisibility = MutableLiveData<Boolean>()
    val setFooterVisibility = MutableLiveData<Boolean>()
    val commentText = MutableLiveData<String?>()
    val passengerPhoneText = MutableLiveData<String?>()
    val extraOptionsState = MutableLiveData<Any?>()
    val paymentState = MutableLiveData<Any?>()
    val finishEvent = EventData()
    val externalServicesEvent = EventData()

    /** The values onPause hands back to the order (OPTIONS, NEED_READ_OPTIONS). */
    val orderParameters = Parameters()

    /** The shown option group, null before the options have loaded. */
    var optionsGroup: Group? = null

    /** The options form's text config, null when the form has no text field. */
    var optionsConfig: Config? = null

    /** Whether typing in the options form refreshes it. */
    var refreshOnInput: Boolean = false

    /** Set once the option rows are in the container. */
    var optionsInflated: Boolean = false

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)

    fun refresh() {
        if (optionsInflated) extraOptionsState.value = extraOptionsState.value
    }

    /**
     * Takes the order's comment and other phone the screen was opened with, under the keys onPause saves them
     * back by (COMMENT, OTHER_PHONE); SuspendCaseContinuation 0 hands it the launch intent (inferred).
     */
    fun handleIntent(intent: Intent?) {
        val extras = intent?.extras ?: return
        commentText.value = extras.getString("COMMENT")
        passengerPhoneText.value = extras.getString("OTHER_PHONE")
    }

    class Parameters {
        val values = HashMap<String, Any?>()

        fun put(value: Any?, key: String) {
            values[key] = value
        }
    }

    class Group(private val options: List<Any?>?) {
        fun options(): List<Any?>? = options
    }

    class Config {
        var text: String? = null

        fun updateText(text: String) {
            this.text = text
        }
    }
}

/** The options form config AdditionalOptionsObserver reads from the options tuple. */
typealias OptionsConfig = AdditionalOptionsViewModel.Config
