package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * NotificationScheduler's poll trigger (kind 0), run for each sign-in state the session gives
 * (buildFlowWithDefaults). inferred from the scheduler's members: the pending suggestion is dropped
 * on each change; a signed-in rider gets the create-order push ORDER_DELAY_MS later (the push's own
 * TTL), which showCreateOrderNotification still limits to once per EXPIRY_PERIOD_MS.
 */
class PollTriggerLambda(val owner: NotificationScheduler, completion: Continuation<*>?, val kind: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(login: Any?, continuation: Any?): Any? =
        FlowUtils.call(continuation as Continuation<*>) {
            owner.cachedJob?.cancel()
            owner.cachedJob = null
            if (!(login as LoginResponseDto?)?.authKey.isNullOrBlank()) {
                owner.cachedJob = owner.scope.launch {
                    delay(NotificationScheduler.ORDER_DELAY_MS)
                    owner.showCreateOrderNotification()
                }
            }
            Unit
        }
}
