/*
 * Both branches share one state machine: label 0 starts the work and 1 means a resume after the
 * only suspension point. Branch 0 needs a TripIdEvent and branch 1 a RideCancelEvent; any other
 * event type fails with ClassCastException before anything is sent. owner supplies the dependency
 * pair used to load trips, the state flow that receives the loaded trip, and the collector that
 * receives fetch events. invoke always runs a fresh copy made by create.
 */
package unnamed

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Coroutine body handling a ride event: branch 0 loads the trip and publishes it to the state
 * flow, the other branch forwards a fetch event to the collector.
 */
class RideEventCollector(
    @JvmField val owner: RideOwner,
    @JvmField val event: RideEvent,
    continuation: CoroutineFrame?,
    @JvmField val branch: Int,
) : CoroutineBlock(2, continuation), Function2<Any?, Any?, Any?> {

    // Resume point of the state machine
    @JvmField
    var label: Int = 0

    /**
     * Copies owner and event into a new instance bound to completion; branch 0 stays 0 and any
     * other value becomes 1.
     */
    override fun create(value: Any?, completion: CoroutineFrame): CoroutineFrame {
        when (branch) {
            0 -> return RideEventCollector(owner, event, completion, 0)
            else -> return RideEventCollector(owner, event, completion, 1)
        }
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val coroutineScope = scope as CoroutineScopeHandle?
        val continuation = completion as CoroutineFrame
        when (branch) {
            0 -> return (create(coroutineScope, continuation) as RideEventCollector).invokeSuspend(Unit)
            else -> return (create(coroutineScope, continuation) as RideEventCollector).invokeSuspend(Unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val event = this.event
        val owner = this.owner
        var value = result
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
                    // On resume, result holds the loaded trip or a failure that is rethrown here.
                    ResultChecks.throwOnFailure(value)
                } else {
                    ResultChecks.throwOnFailure(value)
                    val dependencies = owner.dependencies
                    val tripId = (event as TripIdEvent).tripId
                    label = 1
                    // The pair's order matters: first must be the OrderRepository and second the
                    // CredentialsStore, otherwise the casts fail.
                    value = RideTripLoader.instance.loadTrip(
                        tripId,
                        dependencies.first as OrderRepository,
                        dependencies.second as CredentialsStore,
                        this,
                    )
                    if (value === suspended) {
                        return suspended
                    }
                }
                // The trip arrives either straight from loadTrip or as the result of a resume.
                val loadedTrip = value as LoadedTrip
                val stateFlow = owner.stateFlow
                // Compare-and-set loop: the new value does not depend on the current one, so it
                // retries only if another writer changes the value between the read and the swap,
                // and the trip always ends up stored.
                while (true) {
                    val current = stateFlow.value
                    if (stateFlow.compareAndSet(current, loadedTrip)) {
                        outcome = Unit
                        break
                    }
                }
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
                    // On resume, a failure from emit is rethrown here.
                    ResultChecks.throwOnFailure(value)
                } else {
                    ResultChecks.throwOnFailure(value)
                    val collector = owner.collector
                    // The fetch event carries the id of the cancelled ride.
                    val fetchEvent = FetchEvent((event as RideCancelEvent).id)
                    label = 1
                    // This collector's emit takes the continuation first and the event second; the
                    // suspension marker is passed up unchanged.
                    if (collector.emit(this, fetchEvent) === suspended) {
                        return suspended
                    }
                }
                outcome = Unit
                return outcome
            }
        }
    }
}

/*
 * RideEventCollector's names, written from its lines (nothing in the tree holds them; nothing builds the
 * collector yet). Its owner keeps the pair it loads trips with (the orders' repository and the rider's credentials),
 * the state the loaded trip goes to, and the collector a cancelled ride's fetch goes to. Branch 0 takes a ride's id,
 * the other branch a cancelled ride's id, which becomes a fetch of that ride. The loader (DialogueFactory there, a
 * name the build gives AppUpdateSource) finds the trip as the repository has it, stored or as the server has it now.
 */
interface RideOwner {
    val dependencies: Pair<Any?, Any?>
    val stateFlow: kotlinx.coroutines.flow.MutableStateFlow<Any?>
    val collector: RideFetchCollector
}

/** Takes a fetch event with the caller's continuation first (the collector's emit as RideEventCollector calls it). */
fun interface RideFetchCollector {
    fun emit(continuation: CoroutineFrame, event: Any?): Any?
}

interface RideEvent

class TripIdEvent(val tripId: Long) : RideEvent

class RideCancelEvent(val id: Long) : RideEvent

class FetchEvent(val id: Long)

/** A ride's trip as loaded for its owner; null when neither the store nor the server has it. */
class LoadedTrip(val trip: Trip?)

class RideTripLoader {
    @Suppress("UNCHECKED_CAST")
    fun loadTrip(tripId: Long, repository: OrderRepository, credentials: CredentialsStore, continuation: CoroutineFrame): Any? =
        (suspend { LoadedTrip(repository.findOrder(tripId, false)) })
            .startCoroutineUninterceptedOrReturn(continuation as kotlin.coroutines.Continuation<LoadedTrip>)

    companion object {
        @JvmField val instance = RideTripLoader()
    }
}
