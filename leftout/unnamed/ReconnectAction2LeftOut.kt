/*
 * Kinds 2 (loading items into an ItemsViewModel) and 3 (delayed reconnect or disconnect of a
 * ConnectionController) of ReconnectAction2, moved here verbatim (SESSION5 DECISION 2): nothing
 * constructs ReconnectAction2, and ItemsViewModel, ItemsRepository, ConnectionController and
 * ConnectionTask exist nowhere in the tree. Left out of the build.
 */
package unnamed

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import unnamed.CoroutineContinuation as ContinuationHandle
import java.util.Objects

internal class ReconnectAction2LeftOut {
    constructor(viewModel: ItemsViewModel, target: Boolean, completion: ContinuationHandle?) : super(2, completion) {
        kind = 2
        arg = viewModel
        this.target = target
    }

    override fun create(value: Any?, completion: ContinuationHandle): ContinuationHandle {
        when (kind) {
            2 -> return ReconnectAction2(arg as ItemsViewModel, target, completion)
            else -> {
                // Kind 3 is built through the generic constructor, and value, cast to Boolean,
                // becomes target, so each caller picks reconnect or disconnect per run.
                val action = ReconnectAction2(arg as ConnectionController, completion, 3)
                action.target = value as Boolean
                return action
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            2 -> {
                val viewModel = arg as ItemsViewModel
                val suspended = COROUTINE_SUSPENDED
                val label = resumeState
                val loaded: Any?
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                    loaded = result
                } else {
                    ResultChecks.throwOnFailure(result)
                    // Availability is published first; when it is false, nothing is loaded.
                    val available = AvailabilityChecks.isAvailable(viewModel.environment.value)
                    viewModel.availableState.publish(available)
                    if (!available) {
                        return Unit
                    }
                    val repository = viewModel.repository
                    val refresh = target
                    resumeState = 1
                    // target is passed as both flags of the load.
                    loaded = ItemsRepository.loadItems(repository, refresh, refresh, this, 4)
                    if (loaded === suspended) {
                        return suspended
                    }
                }
                val refresh = target
                val items = loaded as List<*>?
                val shown = if (!refresh) items else null
                if (shown != null) {
                    viewModel.showItems(shown)
                }
                return Unit
            }
            else -> {
                val controller = arg as ConnectionController
                // state is a holder, and its value is read again after the delay, so the decision
                // uses the value current at that point.
                val state = controller.state
                val reconnect = target
                val suspended = COROUTINE_SUSPENDED
                val label = resumeState
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    Objects.toString(state.value)
                    // Suspends for one second before deciding. target is stored so the flag
                    // survives the suspension.
                    val duration = 1000.toDuration(DurationUnit.MILLISECONDS)
                    target = reconnect
                    resumeState = 1
                    if (DelayUtils.delayFor(duration, this) === suspended) {
                        return suspended
                    }
                }
                // Only a reconnect request with an active state restarts: the retry count resets
                // to 0 and a connection task launches in the controller's scope. Every other case
                // disconnects.
                if (reconnect && state.value is ActiveState) {
                    controller.retryCount = 0
                    LaunchUtils.launchDefault(controller.scope, null, null, ConnectionTask(controller, null, 0), 3)
                } else {
                    controller.disconnect()
                }
                return Unit
            }
        }
    }
}
