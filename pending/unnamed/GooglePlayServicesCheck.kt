package unnamed

import android.content.Context
import android.widget.Toast
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * kind 0, from the context-only constructor, runs the API call; kind 1 only shows a toast.
 */
class GooglePlayServicesCheck private constructor(
    private val kind: Int,
    private val context: Context,
    private val errorCode: Int
) {

    constructor(context: Context) : this(0, context, 0)

    constructor(context: Context, errorCode: Int) : this(1, context, errorCode)

    suspend fun invokeSuspend(): Any? {
        return when (kind) {
            0 -> suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                val pending = PendingContinuation(1, IntrinsicsUtils.intercepted(continuation))
                // Makes the suspension cancellable along with the calling coroutine.
                pending.initCancellability()
                val callback = IntParcelable(0)
                MapMarkerHelper.checkContext(context)
                val options = ClientOptions()
                val client = PlayServicesClient(context, options)
                val builder = ApiCall.builder()
                builder.features = arrayOf(ApiFeatures.REQUIRED)
                builder.remoteCall = RemoteCallHandler(12, client, callback)
                builder.methodKey = 1653
                val task = client.execute(0, builder.build())
                val onSuccess = ContinuationResumer(pending, 1)
                task.addOnSuccessListener(TopUpTypeClickListener(onSuccess, 20))
                    .addOnFailureListener(ContinuationFailureListener(pending))
                // Suspends until the success or failure listener resumes pending.
                pending.getResult()
            }

            else -> {
                // errorCode goes to the string resource overload of makeText, so it must be a
                // resource id.
                Toast.makeText(context, errorCode, Toast.LENGTH_SHORT).show()
                Unit
            }
        }
    }
}
