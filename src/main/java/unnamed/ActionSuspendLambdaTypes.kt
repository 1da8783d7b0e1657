package unnamed

import com.priravik.priravik.feature.main.MainActivityV2
import kotlin.coroutines.Continuation

/*
 * ActionSuspendLambda 0 and 4's names, which no file of the commit holds, written plain from their
 * lines; nothing builds either kind.
 */

/** Kind 0's owner of a call: the call's request carries attributes, a marked one notifies the monitor. */
interface RequestOwner { fun getCall(): OwnedCall }
interface OwnedCall { fun getRequest(): CallRequest }
interface CallRequest { fun getAttributes(): RequestAttributes }
interface RequestAttributes {
    fun getOrNull(key: String): Any?
    companion object { const val MARKER_KEY = "marker" }
}

/** Counts the marked requests it is told of (no line reads it). */
object RequestMonitor {
    @JvmStatic var markedRequests = 0
    fun onMarkedRequest() { markedRequests++ }
}

/** Kind 4's block on the main view model's scope (its kind 8); no line gives its body, so it returns at once. */
@Suppress("UNUSED_PARAMETER")
class MainViewModelLambda(
    val viewModel: MainScreenViewModel,
    val activity: MainActivityV2,
    completion: Continuation<Any?>?,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, completion: Any?): Any? = Unit
}
