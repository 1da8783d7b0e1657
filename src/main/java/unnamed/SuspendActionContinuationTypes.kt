package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * SuspendActionContinuation 7's launcher: the task runs in [scope] on the given dispatcher; with mask bit 2 set the
 * start is the default one, as launchDefault reads its mask.
 */
object CoroutineLaunchers {
    fun launchOn(dispatcher: CoroutineDispatcher, scope: CoroutineScope, start: CoroutineStart?, task: BackgroundSyncTask, mask: Int): Job =
        scope.launch(dispatcher, if ((mask and 2) != 0) CoroutineStart.DEFAULT else start!!) { task(this) }
}

/*
 * Kinds 0 and 1: the authorization of the version these lines read (AuthorizationViewModel2, imported there
 * as AuthorizationViewModel: the built one is another class), its result, and the (text, kind, visible) loading state
 * it posts (LoadingState2: the built LoadingState has another shape). From the lines; nothing builds 0-1.
 */
interface AuthorizationViewModel2 {
    fun startAuthorization(activity: androidx.fragment.app.FragmentActivity)
    fun onAuthorized(data: Any?)
    val isFinished: Boolean
    val authJob: Job
    val loadingState: androidx.lifecycle.MutableLiveData<LoadingState2>
    val errorMessage: androidx.lifecycle.MutableLiveData<String>
    val resourceProvider: ResourceProvider
}
sealed interface AuthorizationResult
class AuthorizationSuccess(val data: Any?) : AuthorizationResult
class AuthorizationFailure(val error: Throwable?) : AuthorizationResult
object AuthorizationCancelled : AuthorizationResult
data class LoadingState2(val text: String?, val kind: Int, val visible: Boolean)
