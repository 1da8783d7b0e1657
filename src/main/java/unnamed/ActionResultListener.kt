/*
 * Turns a fragment result into navigation. The action stored in the bundle is matched by kind, and
 * each kind launches a coroutine in the given scope. That coroutine runs one ResultNavigator call
 * inside a context that FlowHandler supplies. The callback returns at once and the navigation
 * finishes later, so several results can be in flight together.
 */
package unnamed

import androidx.activity.result.ActivityResultLauncher

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ActionResultListener(
    private val scope: CoroutineScope,
    private val fragmentManager: androidx.fragment.app.FragmentActivity,
    private val stringResolver: LocalizedStringResolver,
    private val resultNavigator: ResultNavigator,
    private val launcher: ActivityResultLauncher<Any?>,
    private val flowHandler: FlowHandler,
) : androidx.fragment.app.FragmentResultListener {
    override fun onFragmentResult(
        requestKey: String,
        bundle: Bundle,
    ) {
        // Only the parcelable under this key decides what happens; the request key is not
        // consulted.
        val action = bundle.getParcelableCompat("RESULT_ACTION_VALUE", DialogResultAction::class.java)
        when (action) {
            is RequestResultAction -> {
                scope.launch {
                    // The request code selects the coroutine context, so each request's navigation
                    // runs in whatever context FlowHandler gives that code.
                    withContext(flowHandler.requestContext(action.requestCode)) {
                        resultNavigator.openRequest(action.requestCode, action.messageId)
                    }
                }
            }

            EmptyResultAction -> {
                scope.launch {
                    withContext(flowHandler.defaultContext()) {
                        resultNavigator.openDefault()
                    }
                }
            }

            is ApprovedResultAction -> {
                scope.launch {
                    // Only this branch hands FlowHandler the progress code and the target request
                    // code. The navigator itself still receives just the message and the request
                    // code, as for MessageResultAction.
                    withContext(
                        flowHandler.progressContext(
                            requestCode = action.requestCode,
                            approvedActionDialogProgressCode = action.approvedActionDialogProgressCode,
                            message = action.message,
                            targetRequestCode = action.targetRequestCode,
                        )
                    ) {
                        resultNavigator.showMessage(action.message, action.requestCode)
                    }
                }
            }

            is MessageResultAction -> {
                scope.launch {
                    withContext(flowHandler.progressContext(action.requestCode)) {
                        resultNavigator.showMessage(action.message, action.requestCode)
                    }
                }
            }

            // With no action, no coroutine is launched.
            null -> Unit
        }
    }
}
