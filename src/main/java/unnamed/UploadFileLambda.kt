/*
 * A suspend lambda frame that builds a UriHandlerSuspendLambda from the file name, URI and
 * variant, then passes it to MainScreenViewModel.upload and suspends until that call finishes.
 * create copies the captured values into a fresh frame and stores the scope argument there. invoke
 * runs that fresh frame rather than this one.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import android.net.Uri
import unnamed.CoroutineContinuation as ContinuationHandle

class UploadFileLambda(
        private val uploader: MainScreenViewModel,
        private val fileName: String,
        private val fileUri: Uri,
        completion: ContinuationHandle?,
        private val variant: Int
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {
    @JvmField
    var label = 0

    @JvmField
    var scope: Any? = null

    override fun create(value: Any?, completion: ContinuationHandle): ContinuationHandle {
        // All three branches build the same frame and differ only in the variant they pass on.
        val lambda = when (variant) {
            0 -> UploadFileLambda(uploader, fileName, fileUri, completion, 0)
            1 -> UploadFileLambda(uploader, fileName, fileUri, completion, 1)
            else -> UploadFileLambda(uploader, fileName, fileUri, completion, 2)
        }
        lambda.scope = value
        return lambda
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope, completion as ContinuationHandle) as UploadFileLambda).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                val uriHandlerSuspendLambda = UriHandlerSuspendLambda(uploader, fileName, fileUri, null, variant)
                // The scope is cleared before the call, and the body never reads it.
                scope = null
                label = 1
                if (uploader.upload(uriHandlerSuspendLambda, this) === suspended) {
                    return suspended
                }
            }
            1 -> ResultChecks.throwOnFailure(result)
            else -> {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        return Unit
    }
}
