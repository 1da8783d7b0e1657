/*
 * Runs one of four lifecycle-bound flow collections for the chat ticket fragment as a restartable
 * coroutine body. invoke always builds a fresh copy through create, carrying over fragment and
 * branch, and starts it from the top. invokeSuspend wraps the chosen view model flow (state,
 * effect, navigation or message) with the view lifecycle and STARTED, then collects it with a
 * ChatTicketEffectsCollector built with the same branch number, so each flow stays paired with its
 * handler. label moves from 0 to 1 just before collection, so a later resume only checks the
 * result and returns Unit.
 */
package unnamed

import unnamed.CollectHelper as FlowCollection

import androidx.lifecycle.flowWithLifecycle
import com.priravik.feature.chat.ticket.ChatTicketFragment

/**
 * Coroutine body that collects one of the ticket view model's flows while the view is at least
 * started; [branch] selects the flow and the matching collector.
 */
class ChatTicketStateCollector(
    @JvmField val fragment: ChatTicketFragment,
    continuation: CoroutineFrame?,
    @JvmField val branch: Int,
) : CoroutineBlock(2, continuation), Function2<Any?, Any?, Any?> {

    // Resume point of the state machine
    @JvmField
    var label: Int = 0

    /**
     * Builds a new instance bound to completion with the same fragment and branch; the scope
     * passed as value is not kept. Each of branches 0 to 2 passes its own number, and any other
     * value, negative ones included, becomes 3, which invokeSuspend treats like its else case.
     */
    override fun create(value: Any?, completion: CoroutineFrame): CoroutineFrame {
        when (branch) {
            0 -> return ChatTicketStateCollector(fragment, completion, 0)
            1 -> return ChatTicketStateCollector(fragment, completion, 1)
            2 -> return ChatTicketStateCollector(fragment, completion, 2)
            else -> return ChatTicketStateCollector(fragment, completion, 3)
        }
    }

    /**
     * Never runs this instance directly: each call gets a new copy whose label starts at 0, and
     * Unit is passed in as the first result.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val coroutineScope = scope as CoroutineScopeHandle?
        val continuation = completion as CoroutineFrame
        when (branch) {
            0 -> return (create(coroutineScope, continuation) as ChatTicketStateCollector).invokeSuspend(Unit)
            1 -> return (create(coroutineScope, continuation) as ChatTicketStateCollector).invokeSuspend(Unit)
            2 -> return (create(coroutineScope, continuation) as ChatTicketStateCollector).invokeSuspend(Unit)
            else -> return (create(coroutineScope, continuation) as ChatTicketStateCollector).invokeSuspend(Unit)
        }
    }

    /**
     * label 0 means a first run and 1 means a resume after collect suspended; any other value
     * makes Failures.illegalState throw.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val fragment = this.fragment
        var outcome: Any? = null
        when (branch) {
            0 -> {
                val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    // On resume, result holds the outcome of the collection, and throwOnFailure
                    // rethrows any failure raised by the flow or the collector.
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    // Uses the view's lifecycle rather than the fragment's own, so collection
                    // stops below STARTED and restarts when the view is started again.
                    val flow = fragment.viewModel.stateFlow.flowWithLifecycle(
                        fragment.viewLifecycleOwner.lifecycle,
                        androidx.lifecycle.Lifecycle.State.STARTED,
                    )
                    // Collector branch 0 handles values of stateFlow.
                    val collector = ChatTicketEffectsCollector(0, fragment)
                    // label is set before collect so that a suspended collection resumes into the
                    // state 1 path rather than starting a second collection.
                    label = 1
                    // While collect waits it returns the suspension marker, which is handed up
                    // unchanged so the caller suspends too.
                    if (FlowCollection.collect(flow, collector, this) === suspended) {
                        return suspended
                    }
                }
                // Reached when collect finished without suspending, or on resume after it
                // finished.
                outcome = Unit
                return outcome
            }
            1 -> {
                val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val flow = fragment.viewModel.effectFlow.flowWithLifecycle(
                        fragment.viewLifecycleOwner.lifecycle,
                        androidx.lifecycle.Lifecycle.State.STARTED,
                    )
                    // Collector branch 1 handles values of effectFlow.
                    val collector = ChatTicketEffectsCollector(1, fragment)
                    label = 1
                    if (FlowCollection.collect(flow, collector, this) === suspended) {
                        return suspended
                    }
                }
                outcome = Unit
                return outcome
            }
            2 -> {
                val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val flow = fragment.viewModel.navigationFlow.flowWithLifecycle(
                        fragment.viewLifecycleOwner.lifecycle,
                        androidx.lifecycle.Lifecycle.State.STARTED,
                    )
                    // Collector branch 2 handles values of navigationFlow.
                    val collector = ChatTicketEffectsCollector(2, fragment)
                    label = 1
                    if (FlowCollection.collect(flow, collector, this) === suspended) {
                        return suspended
                    }
                }
                outcome = Unit
                return outcome
            }
            else -> {
                val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    // Any branch other than 0, 1 or 2 collects messageFlow.
                    val flow = fragment.viewModel.messageFlow.flowWithLifecycle(
                        fragment.viewLifecycleOwner.lifecycle,
                        androidx.lifecycle.Lifecycle.State.STARTED,
                    )
                    // Collector branch 3 handles values of messageFlow.
                    val collector = ChatTicketEffectsCollector(3, fragment)
                    label = 1
                    if (FlowCollection.collect(flow, collector, this) === suspended) {
                        return suspended
                    }
                }
                outcome = Unit
                return outcome
            }
        }
    }
}
