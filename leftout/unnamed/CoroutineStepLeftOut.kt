/*
 * CoroutineStep's cases that no file constructs and whose names (EventChannel, ChatViewModel,
 * DataMappers, TripService's api, JointTripViewModel, OrderRepository.storage, CancelListener ...)
 * exist nowhere in the tree: a feature outside the first commit (lead's 18:00 DECISION 2). Moved
 * here verbatim, with the kind-0 constructor and the imports only they used; left out of the
 * build (the README lists it). In CoroutineStep these kinds reach `else`. Kind 11 too: only
 * SessionFlowCoroutine's case 5 built it, which nobody constructs (SessionFlowCoroutineLeftOut.kt).
 * Kind 17 (the waiting-timestamp event over OrderEventLogger.sessionStore, toLoginInfo and
 * OrderStatus.externalTime, names nowhere): only TripActivityCallback2LeftOut.kt's kind 4 built it.
 * Kind 0 and its constructor are back in CoroutineStep; kind 11 too; kind 17.
 * Kind 1 stays out for good: it copies kotlinx-coroutines' Flow.drop body (the upstream collected into
 * FlowKt__LimitKt$drop$2$1(skipped, count, collector): CollectorState, key, collector), checked against
 * kotlinx-coroutines-core-jvm 1.11.0; the README names it.
 * kinds 2, 3, 5, 7-10, 13-16 and 19-21 went back, over plain roles (CoroutineStepTypes.kt).
 * 6, 18 and the else went back (StartupTaskLambda 13's step is SessionStartStep, its own version); kind 1, a
 * library copy, stays here alone.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal object CoroutineStepLeftOut {
    // CoroutineStep.invoke's branch for kind 1.
    suspend fun CoroutineStep.invokeLeftOut(arg: Any?): Any? {
        when (kind) {
            1 -> {
                val collector = arg as FlowCollector<Any?>
                (this.extra as ResumeDispatcher).collect(ForwardingCollector(CollectorState(), this.key, collector))
                return Unit
            }
        }
    }

}
