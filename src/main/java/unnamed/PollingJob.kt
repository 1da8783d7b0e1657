/*
 * Runs one of two coroutine bodies, chosen by kind, as a resumable state machine in which label
 * records where the next invokeSuspend call picks up. Kind 0 calls searchAddresses on the owner
 * with all-null arguments, then publishes Success(Unit) into the owner's mutableState. Kind 1 asks
 * pollingSource whether it is available. If it is, and the card use case reports both debtor and
 * personal as true, it reloads cards with the default payment type. invoke always builds a fresh
 * instance through create, so each launch starts at label 0.
 */
package unnamed

import unnamed.ResultUtils as ResultKt
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class PollingJob(val owner: PaymentAccountViewModel,
    completion: Continuation<*>?,
    val kind: Int
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {
    
    /**
     * Resume point: 0 before the first step and 1 after the first suspending call. For kind 1
     * only, 2 means after loadCards. Any other value reaches the failure branch.
     */
    var label = 0

    /**
     * Any kind other than 0 is recreated as 1, and the passed value is ignored.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (kind) {
            0 -> PollingJob(owner, completion, 0)
            else -> PollingJob(owner, completion, 1)
        }
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return when (kind) {
            0 -> (create(scope, completion as Continuation<*>) as PollingJob).invokeSuspend(Unit)
            else -> (create(scope, completion as Continuation<*>) as PollingJob).invokeSuspend(Unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            0 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val addressSearch = owner.addressSearch
                        label = 1
                        // label is set before the call so that a resume carrying the call's result
                        // enters branch 1 and goes straight on to publish success.
                        if (addressSearch.searchAddresses(null, null, null, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultKt.throwOnFailure(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Reached when searchAddresses returned without suspending and when resumed in
                // state 1; the search result itself is never used.
                val state = owner.mutableState
                state.setValue(Success(Unit))
                return Unit
            }
            else -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val bindings = owner.pollingSource
                        label = 1
                        val available = bindings.checkAvailability(this)
                        if (available == suspended) {
                            return suspended
                        }
                        // When checkAvailability answers at once, its Boolean is handled in the
                        // same call. If it suspended, the resumed result arrives in branch 1 and
                        // is handled at the final return.
                        return handleAvailability(available as Boolean, suspended)
                    }
                    1 -> ResultKt.throwOnFailure(result)
                    // loadCards suspended and has now resumed; its result is checked for failure
                    // and then discarded.
                    2 -> {
                        ResultKt.throwOnFailure(result)
                        return Unit
                    }
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return handleAvailability(result as Boolean, suspended)
            }
        }
    }

    /**
     * All of available, debtor == true and personal == true must hold. A null cardUseCase or a
     * null flag counts as false, so debtor true with personal null returns Unit without loading.
     */
    private fun handleAvailability(available: Boolean, suspended: Any): Any? {
        if (available) {
            val card = owner.cardUseCase
            val cardValue = card?.debtor
            if (cardValue == true) {
                val account = owner.cardUseCase
                val flag = account?.personal
                if (flag == true) {
                    // Set before the call so that a suspended loadCards resumes into state 2.
                    label = 2
                    if (FlowUtils.call(this) { owner.loadCards(false, false, PaymentMethodType.DEFAULT) } == suspended) {
                        return suspended
                    }
                }
            }
        }
        return Unit
    }
}
