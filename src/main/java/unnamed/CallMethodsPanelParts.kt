package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.priravik.priravik.feature.trip.call.CallMethodsPanel

/*
 * What CallMethodsPanel reads, written from its uses: the host that may place a call itself, the
 * panel's view model, and the expand animation run before the dialer opens.
 */

/** A host that places the call to [number] itself (true) instead of the panel opening the dialer. */
interface CallMethodsController {
    fun callClientCan(number: String?): Boolean
}

/**
 * The call methods panel's state: the ride's call methods, the number to call, a failed load, the
 * loading flag. No call-types request stands in the first commit, only its answer (CallTypesResponseDto),
 * so the path is our own (api/v1/order/<ride>/call-types, with the panel's place, SIM count and feedback flag);
 * the backend replacement serves it. The methods go out as one SearchResult (code: the ride; items: the methods).
 */
class CallMethodsViewModel(
    private val client: NetworkRouter,
    private val hosts: HostResolver,
    private val session: CoroutineDispatchers,
) : BaseCoroutine() {
    val methods = MutableLiveData<SearchResult?>()
    val calling = MutableLiveData<String?>()
    val failure = MutableLiveData<Throwable?>()
    val loading = MutableLiveData<Boolean>()

    suspend fun loadCallMethods(rideId: Long, simCount: Int, place: String?, forFeedback: Boolean) {
        try {
            val query = session.authQuery() + mapOf("place" to place, "simCount" to simCount, "forFeedback" to forFeedback)
            val url = hosts.queryHostCandidate("api/v1/order/$rideId/call-types")
            val response = client.executeWithRetry(Request2(HttpMethod.GET, url, query = query, headers = mapOf("Accept" to "application/json")), 0)
            check(response.isSuccessful()) { "call types: ${response.code}" }
            val dto = GsonHelper.gson.fromJson(response.body, CallTypesResponseDto::class.java)
            val items = dto.callTypes.orEmpty().filterNotNull().map {
                SearchSuggestion(it.id.orEmpty(), it.value.orEmpty(), "", it.type.orEmpty(), it.title, it.description.orEmpty())
            }
            methods.postValue(SearchResult(rideId.toString(), null, items))
        } catch (e: Exception) {
            failure.postValue(e)
        } finally {
            loading.postValue(false)
        }
    }
}

/**
 * Grows the view to its parent's height over [duration] ms; at the end [onExpanded] runs, then
 * [onFinish].
 */
fun View.createExpandAnimator(duration: Long, onExpanded: () -> Unit, onFinish: () -> Unit): Animator {
    val from = height
    val to = (parent as? View)?.height ?: from
    return ValueAnimator.ofInt(from, to).apply {
        this.duration = duration
        addUpdateListener {
            layoutParams = layoutParams.apply { height = it.animatedValue as Int }
        }
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onExpanded()
                onFinish()
            }
        })
    }
}

/** CallMethodsPanelUpdater's reveal of a list that appears animated: once laid out, the list shows and the title fades in. */
class CallMethodsLayoutListener(private val panel: CallMethodsPanel, private val peekHeight: Int, private val kind: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, oldL: Int, oldT: Int, oldR: Int, oldB: Int) {
        v.removeOnLayoutChangeListener(this)
        v.visibility = View.VISIBLE
        panel.title.animate().alpha(1f)
    }
}
