package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import com.pyaterochka.client.R
import com.priravik.priravik.struct.SuccessMessageResponse
import unnamed.CoroutineLauncher.Companion as Properties3

/**
 * caseId selects which RefreshViewModel routine runs.
 */
class RefreshSuspendLambda(
    val viewModel: RefreshViewModel,
    val caseId: Int
) : suspend (Any?) -> Unit {
    /** RefreshViewModel's form (view model, completion, case); the completion is not kept. */
    constructor(viewModel: RefreshViewModel, completion: Any?, caseId: Int) : this(viewModel, caseId)


    override suspend fun invoke(scope: Any?) {
        when (caseId) {
            0 -> viewModel.reloadAfterDelay()
            1 -> viewModel.checkSuccess()
            else -> viewModel.refreshIfKeyChanged()
        }
    }
}

suspend fun RefreshViewModel.checkSuccess() {
    val response = Properties3.withContext(
        Dispatchers.IO,
        SuccessRequest(loginApi, null, 0)
    ) as SuccessMessageResponse?
    if (response?.success == true) {
        reload()
        // The server message is shown on success, or "" when it has none.
        errorMessage.value = response?.message ?: ""
    } else {
        errorMessage.value = stringResolver.getStringById(R.string.ProgramErrorMsg)
    }
}

/** checkSuccess's IO step: the addresses from history deleted (LoginApiService.clearHistory). */
class SuccessRequest(val api: LoginApiService, val completion: Any?, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        FlowUtils.call(continuation as kotlin.coroutines.Continuation<*>) { api.clearHistory() }
}

suspend fun RefreshViewModel.reloadAfterDelay() {
    delay(500L)
    val list = loginApi.fetchList()
    isLoading.value = false
    isButtonEnabled.value = true
    // The list is stored with the key it was fetched for, so refreshIfKeyChanged can tell a stale
    // result.
    result.value = Pair(list, currentKey())
}

suspend fun RefreshViewModel.refreshIfKeyChanged() {
    val it = result.value as Pair<*, *>?
    // show the loading state only when the stored list belongs to another key
    if (it?.second != currentKey()) {
        isLoading.value = true
        isButtonEnabled.value = false
        // The 500 ms pause with the spinner happens only on a key change. The same key refetches
        // silently.
        delay(500L)
    }
    val list = loginApi.fetchList()
    isLoading.value = false
    isButtonEnabled.value = true
    result.value = Pair(list, currentKey())
}

/** The favourites source under the name the refresh steps read it by (RefreshViewModel.favoritesLocalSource). */
private val RefreshViewModel.loginApi: LoginApiService get() = favoritesLocalSource

/** The saved favourites (LoginApiService.loadRecentEntries: Public.svc GetTemplates); empty when the answer doesn't parse. */
private suspend fun LoginApiService.fetchList(): List<Template> = loadRecentEntries().orEmpty()
