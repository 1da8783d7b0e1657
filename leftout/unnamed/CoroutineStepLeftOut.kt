/*
 * CoroutineStep's cases that no file constructs and whose names (EventChannel, ChatViewModel,
 * DataMappers, TripService's api, JointTripViewModel, OrderRepository.storage, CancelListener ...)
 * exist nowhere in the tree: a feature outside the first commit (lead's 18:00 DECISION 2). Moved
 * here verbatim, with the kind-0 constructor and the imports only they used; left out of the
 * build (the README lists it). In CoroutineStep these kinds reach `else`. Kind 11 too: only
 * SessionFlowCoroutine's case 5 built it, which nobody constructs (SessionFlowCoroutineLeftOut.kt).
 * Kind 17 (the waiting-timestamp event over OrderEventLogger.sessionStore, toLoginInfo and
 * OrderStatus.externalTime, names nowhere): only TripActivityCallback2LeftOut.kt's kind 4 built it.
 * Kind 0 and its constructor are back in CoroutineStep (s21/loginmisc); kind 11 too (s22/sac); kind 17 (s27/lg2).
 * Kind 1 stays out for good: it copies kotlinx-coroutines' Flow.drop body (the upstream collected into
 * FlowKt__LimitKt$drop$2$1(skipped, count, collector): CollectorState, key, collector), checked against
 * kotlinx-coroutines-core-jvm 1.11.0 (s23/tac); the README names it.
 * s28/tcp4: kinds 2, 3, 5, 7-10, 13-16 and 19-21 went back, over plain roles (CoroutineStepTypes.kt); 18 and the else
 * stay (below), 6 too (StartupTaskLambda 13 builds it with a null extra).
 */
package unnamed

import com.google.gson.Gson
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.priravik.struct.Tickets
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

internal object CoroutineStepLeftOut {
    // CoroutineStep.invoke's branches for kinds 1, 18 and the old `else`.
    suspend fun CoroutineStep.invokeLeftOut(arg: Any?): Any? {
        when (kind) {
            1 -> {
                val collector = arg as FlowCollector<Any?>
                (this.extra as ResumeDispatcher).collect(ForwardingCollector(CollectorState(), this.key, collector))
                return Unit
            }
            18 -> {
                val repository = this.extra as OrderRepository
                val response = repository.storage.confirm(this.key) as SuccessMessageResponse?
                if (response?.success != true) {
                    return response
                }
                (repository.listCache.holder.value as ConcurrentHashMapHolder).update(this.key, CacheEntry())
                val order = repository.loadOrder(this.key)
                if (order != null) {
                    // invalidate runs only when the loaded order is an OrderStatus.
                    runCatching { order as? OrderStatus }.getOrNull()?.invalidate()
                    repository.saveOrders(listOf(order), true, true)
                }
                return response
            }
            else -> {
                val subscription: CancelNotification = this.extra as CancelNotification
                val producer = arg as ProducerScope<Any?>
                // The listener is removed only when the producer closes. Until then, awaitClose
                // suspends this call.
                val listener = CancelListener(producer, this.key)
                subscription.target.addListener(listener, true)
                producer.awaitClose { subscription.target.removeListener(listener) }
                return Unit
            }
        }
    }

            6 -> {
                val service = this.extra as TripService
                val info = service.api.fetchTripInfo(this.key.toString())
                val json = service.json
                val body = info?.body
                // A null or empty body gives null, and so does a body that fails to parse, because
                // runCatching swallows the error.
                return if (!body.isNullOrEmpty()) {
                    runCatching { json.fromJson<TripInfo>(body, object : TypeToken<TripInfo>() {}.type) }.getOrNull()
                } else {
                    null
                }
            }
}
