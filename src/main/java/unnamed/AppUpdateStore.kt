package unnamed

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.priravik.domain.model.common.Outcome
import kotlin.coroutines.CoroutineContext
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The app update screen's model (ScreenViewModelFactory kind 3): loads the screen's data on
 * [dispatcher] and publishes it in [form] as an Outcome; a failure shows the screen's error state.
 */
class AppUpdateStore(
    val updateSource: DataSourceRepository,
    val redirectSource: DataSourceRepository,
    val strings: LocalizedStringResolver,
    val dispatcher: CoroutineContext,
    var intent: Intent,
) : ViewModel() {

    private val state = MutableLiveData<Outcome<*>>()

    val form: LiveData<Outcome<*>> = state

    /** Loads the screen's data once the screen observes [form]. */
    suspend fun notifyInitialState() {
        state.value = withContext(dispatcher) {
            try {
                when (val result = updateSource.loadData()) {
                    is Failure -> Outcome.Error(result.error ?: IllegalStateException(strings.getString(com.pyaterochka.client.R.string.ProgramErrorMsg)))
                    is Success -> Outcome.Success(result.value)
                    else -> Outcome.Success(result)
                }
            } catch (e: Exception) {
                Outcome.Error(e)
            }
        }
    }

    /** The screen's events (SuspendCaseContinuation 4 collects them: each one closes the screen). */
    val channel = Channel<Unit>(Channel.CONFLATED)
    val events = channel.receiveAsFlow()

    /** A new intent (a redirect or close request) replaces the one the screen started with; a close request closes the screen (SuspendCaseContinuation 5). */
    fun handleIntent(intent: Intent) {
        this.intent = intent
        if (intent.getBooleanExtra("EXTRA_CLOSE_REDIRECT_TO_LOCAL_SCREEN", false)) viewModelScope.launch { SuspendCaseContinuation(this@AppUpdateStore, null, 5).invoke(null) }
    }
}
