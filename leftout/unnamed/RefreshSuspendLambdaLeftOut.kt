/*
 * Case 1 of RefreshSuspendLambda and its body checkSuccess (a SuccessRequest through Properties3,
 * then reload and errorMessage, none of which exist in the tree), moved here verbatim (SESSION5
 * DECISION 2): RefreshViewModel builds cases 0 and 2 only. Left out of the build.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import com.pyaterochka.client.R
import com.priravik.priravik.struct.SuccessMessageResponse

internal class RefreshSuspendLambdaLeftOut {
    override suspend fun invoke(scope: Any?) {
        when (caseId) {
            1 -> viewModel.checkSuccess()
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

