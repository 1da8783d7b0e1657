/*
 * Runs one of two lifecycle-bound flow collections for the authorization fragment as a restartable
 * coroutine body. invoke builds a fresh copy through create and starts it from the top. Branch 0
 * collects the view model's screenState and any other branch its events, each wrapped with the
 * view lifecycle and STARTED and handled by an AuthorizationEffectsCollector built with the same
 * branch number. label moves from 0 to 1 just before collection, so a resume only checks the
 * result and returns Unit.
 */
package unnamed

import com.priravik.feature.support.fragment.authorization.AuthorizationFragment
import unnamed.CollectHelper as FlowCollection

/**
 * Coroutine body that collects one of the authorization view model's flows while the view is at
 * least started; [branch] selects the flow and the matching collector.
 */
class AuthorizationStateCollector(
    @JvmField val fragment: AuthorizationFragment,
    continuation: CoroutineFrame?,
    @JvmField val branch: Int,
) : CoroutineBlock(2, continuation), Function2<Any?, Any?, Any?> {

    // Resume point of the state machine
    @JvmField
    var label: Int = 0

    /**
     * Builds a new instance bound to completion with the same fragment; branch 0 stays 0 and any
     * other value becomes 1.
     */
    override fun create(value: Any?, completion: CoroutineFrame): CoroutineFrame {
        when (branch) {
            0 -> return AuthorizationStateCollector(fragment, completion, 0)
            else -> return AuthorizationStateCollector(fragment, completion, 1)
        }
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val coroutineScope = scope as CoroutineScopeHandle?
        val continuation = completion as CoroutineFrame
        when (branch) {
            0 -> return (create(coroutineScope, continuation) as AuthorizationStateCollector).invokeSuspend(Unit)
            else -> return (create(coroutineScope, continuation) as AuthorizationStateCollector).invokeSuspend(Unit)
        }
    }

    /**
     * label 0 means a first run and 1 a resume after collect suspended; any other value makes
     * Failures.illegalState throw.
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
                    // On resume, a failure raised while collecting is rethrown here.
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    // The view model comes from the fragment's delegate and must be an
                    // AuthorizationViewModel; the view lifecycle stops collection below STARTED and
                    // restarts it when the view starts again.
                    val flow = LifecycleFlows.withLifecycle(
                        fragment.viewModelDelegate.value.screenState,
                        fragment.viewLifecycleOwner.lifecycle,
                        androidx.lifecycle.Lifecycle.State.STARTED,
                    )
                    // Collector branch 0 handles screenState values.
                    val collector = AuthorizationEffectsCollector(fragment, null, 0)
                    // Set before collect so that a suspended collection resumes into the state 1
                    // path instead of collecting twice.
                    label = 1
                    if (FlowCollection.collect(flow, collector, this) === suspended) {
                        return suspended
                    }
                }
                // Reached when collect finished without suspending, or on resume after it
                // finished.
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
                    // Any branch other than 0 collects the events flow.
                    val flow = LifecycleFlows.withLifecycle(
                        fragment.viewModelDelegate.value.events,
                        fragment.viewLifecycleOwner.lifecycle,
                        androidx.lifecycle.Lifecycle.State.STARTED,
                    )
                    // Collector branch 1 handles events values.
                    val collector = AuthorizationEffectsCollector(fragment, null, 1)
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
