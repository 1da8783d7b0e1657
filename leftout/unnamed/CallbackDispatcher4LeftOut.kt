/*
 * CallbackDispatcher4's values that no file constructs (grep CallbackDispatcher4 and its alias
 * MessageInteractionResultHandler across src+pending: only 0 ChatTicketFragment, 6 JointTripPresenter,
 * 10 SelectLanguageActivity; 1, the country order, is back, 5, the joint trip's notice,,
 * 7, the live chat's message-action result,; 2 and 4, with ActivityCoroutine and the inbox's workspace message
 * written in CallbackDispatcher4Types.kt,), whose names exist nowhere in the tree (ActivityCoroutine,
 * RetryDelayBlock, InboxEvent, OrderViewModel's
 * selectedPosition) or that copy library internals (9: kotlinx SafeCollector's context check; 11 and
 * the old else: ktor's header building); lead's 17:45 / 18:00 decisions. Moved here verbatim with
 * the imports only they used; left out of the build (the README lists it). In CallbackDispatcher4
 * these values reach `else -> Unit`. 8 (the route list's selection, over OrderViewModel's orderFlow and
 * selectedItem) is back too: this file holds the library copies alone (3, 9, 11 and the old else; the README names them).
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

internal object CallbackDispatcher4LeftOut {
    fun CallbackDispatcher4.invokeLeftOut(first: Any?, second: Any?): Any? {
        return when (value) {
            3 -> {
                val rand = target as RetryDelayBlock
                val senderInfo = first as RetryDelayContext
                val delay = second as Int
                // Clamps the delay to zero or more, so a block returning -5 yields 0.
                maxOf(rand(senderInfo, delay), 0L)
            }
            9 -> {
                // Checks that values are emitted from the collecting coroutine only
                val collector = target as SafeCollector<*>
                val id = first as Int
                val element = second as CoroutineContext.Element
                val key = element.key
                val reference = collector.collectContext[key]
                // For a Job, walk up through ScopeCoroutine wrappers until reaching the collecting
                // job or the first job that is not a scope. That job must be the collecting job.
                if (key === Job) {
                    val collectJob = reference as Job?
                    var emissionParent: Job? = null
                    var job = element as Job?
                    while (job != null) {
                        if (job === collectJob || job !is ScopeCoroutine<*>) {
                            emissionParent = job
                            break
                        }
                        job = job.parentHandle?.parent
                    }
                    if (emissionParent !== collectJob)
                        throw IllegalStateException("Flow invariant is violated:\n" +
                            "\t\tEmission from another coroutine is detected.\n" +
                            "\t\tChild of $emissionParent, expected child of $collectJob.\n" +
                            "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                            "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")

                    // id is a running count. A matching Job adds 1 only when the collect context
                    // holds a Job. A differing non-Job element yields Int.MIN_VALUE instead of a
                    // count.
                    id + (if (collectJob == null) 0 else 1)
                } else if (element !== reference) {
                    Int.MIN_VALUE
                } else {
                    id + 1
                }
            }
            11 -> {
                val api = target as ApiService
                val key = first as String
                val headerValue = second as List<String>
                // Appends every value under the key rather than replacing earlier values.
                api.headers.appendAll(key, headerValue)
                Unit
            }
            else -> {
                val block = target as HeaderConsumer
                val headerName = first as String
                val headerValues = second as List<String>

                // Content-Length and Content-Type are never forwarded. Headers listed in
                // multiValueHeaders go out once per value. Cookie values are joined with "; ", so
                // ["a=1", "b=2"] becomes "a=1; b=2". Any other header is joined with ",".
                when (headerName) {
                    "Content-Length" -> {}
                    "Content-Type" -> {}
                    in ApiEndpoint5.multiValueHeaders -> {
                        for (value in headerValues) {
                            block(headerName, value)
                        }
                    }
                    "Cookie" -> {
                        block(headerName, headerValues.joinToString("; "))
                    }
                    else -> {
                        block(headerName, headerValues.joinToString(","))
                    }
                }
                Unit
            }
        }
    }
}
