/*
 * Kind 0 of GooglePlayServicesCheck (the context-only constructor and its Play services API call:
 * PlayServicesClient, ApiCall with method key 1653, RemoteCallHandler), moved here verbatim
 * (SESSION5 DECISION 2): it copies Play services internals and nothing constructs the class. Left
 * out of the build.
 */
package unnamed

import android.content.Context
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal class GooglePlayServicesCheckLeftOut {
    constructor(context: Context) : this(0, context, 0)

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

        }
    }
}
