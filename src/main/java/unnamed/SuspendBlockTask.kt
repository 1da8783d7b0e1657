package unnamed

import kotlin.coroutines.Continuation

/**
 * TripSuspendTask 1's block (kind 2), run for each sign-in state the session gives (buildFlowWithDefaults):
 * while nobody is signed in, its owner, the deferred notification's scheduler (SP 303), schedules the
 * signed-out rider's notification. inferred from the owner's members; kind 1 (a wait on a deferred) stays
 * out with TripSuspendTaskLeftOut's case 0.
 */
class SuspendBlockTask(val owner: Any?, completion: Continuation<*>?, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(login: Any?, continuation: Any?): Any? =
        FlowUtils.call(continuation as Continuation<*>) {
            if ((login as LoginResponseDto?)?.authKey.isNullOrBlank()) (owner as VoipCallLayoutBinding).scheduleDialogueNotification()
            Unit
        }
}
