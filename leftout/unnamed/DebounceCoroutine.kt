/*
 * Implements debounce over an upstream flow as a resumable state machine. On its first run it
 * launches a producer that forwards upstream values into a channel. It then loops, and each pass
 * selects between receiving the next value and, while a value is pending, a timeout after which
 * that value is emitted. The label and the values, lastValue and timeout fields keep the resume
 * point and the locals that must survive a suspension. call builds a fresh instance for each
 * collection, so collections share no state.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.newCoroutineContext
import kotlin.coroutines.Continuation

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart as StartMode
import kotlinx.coroutines.channels.BufferOverflow as OverflowPolicy

class DebounceCoroutine(
    @JvmField val timeoutSource: DebounceSettings,
    @JvmField val upstream: FlowSource,
    completion: Continuation<Any?>
) : SuspendLambdaBase(3, completion), Function3<Any?, Any?, Any?, Any?> {
    /**
     * Producer channel, kept so a resumed run can keep receiving from it.
     */
    @JvmField
    var values: ReceivePort? = null

    /**
     * Holder of the pending value: null means nothing is pending, and FlowSymbols.DONE ends the
     * loop.
     */
    @JvmField
    var lastValue: ObjectHolder? = null

    /**
     * Timeout kept only across an immediate emit; it is reset to null before selecting.
     */
    @JvmField
    var timeout: LongHolder? = null

    /**
     * Resume point: 0 starts, 1 continues after an immediate emit, 2 continues after a select, and
     * any other value fails.
     */
    @JvmField
    var label: Int = 0

    @JvmField
    var scope: kotlinx.coroutines.CoroutineScope? = null

    @JvmField
    var collector: kotlinx.coroutines.flow.FlowCollector<Any?>? = null

    /**
     * Creates a new coroutine per invocation instead of reusing this one, storing scope and
     * collector so that invokeSuspend starts at label 0.
     */
    override fun call(first: Any?, second: Any?, third: Any?): Any? {
        val launchScope = first as kotlinx.coroutines.CoroutineScope?
        val valueCollector = second as kotlinx.coroutines.flow.FlowCollector<Any?>?
        val completion = third as Continuation<Any?>
        val coroutine = DebounceCoroutine(timeoutSource, upstream, completion)
        coroutine.scope = launchScope
        coroutine.collector = valueCollector
        return coroutine.invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val scope = this.scope
        val collector = this.collector
        val suspended = COROUTINE_SUSPENDED
        val label = this.label
        var holder: ObjectHolder? = null
        var channel: ReceivePort? = null
        var activeChannel: ReceivePort? = null
        var pendingTimeout: LongHolder? = null
        var activeHolder: ObjectHolder? = null
        var state: Int
        // On resume, restores the saved locals, rethrows a failed result, and re-enters the loop
        // at the matching state.
        if (label != 0) {
            if (label != 1) {
                if (label != 2) {
                    Logger4.failState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                holder = this.lastValue
                channel = this.values
                ResultChecks.throwOnFailure(result)
                state = 0
            } else {
                pendingTimeout = this.timeout
                activeHolder = this.lastValue
                activeChannel = this.values
                ResultChecks.throwOnFailure(result)
                state = 2
            }
        } else {
            ResultChecks.throwOnFailure(result)
            // Label 0 launches the producer in the caller's scope over a channel of capacity 0,
            // then starts the loop with a fresh holder.
            val block = ProduceBlock(upstream, null, 29)
            val emptyContext = EmptyCoroutineContext
            val overflow = OverflowPolicy.SUSPEND
            val start = StartMode.DEFAULT
            val buffer = ChannelFactory.create(0, 4, overflow)
            val producerContext = scope!!.newCoroutineContext(emptyContext)
            val producer = CancellableCoroutine(producerContext, buffer)
            activeChannel = producer
            start.invoke(block, activeChannel, producer)
            holder = ObjectHolder(0)
            state = 1
        }
        while (true) {
            val timeoutRef: LongHolder
            // State 0 takes the restored channel back into use; state 1 decides what to do with
            // the pending value; state 2 follows an emit and clears the emitted value.
            when (state) {
                0 -> {
                    activeChannel = channel
                    state = 1
                    continue
                }
                1 -> {
                    activeHolder = holder!!
                    val pending = activeHolder.element
                    if (pending === FlowSymbols.DONE) {
                        return Unit
                    }
                    timeoutRef = LongHolder()
                    if (pending != null) {
                        // The timeout is read again for every pending value rather than once per
                        // collection.
                        timeoutRef.element = java.lang.Long.valueOf(timeoutSource.timeoutMillis).toLong()
                        val timeoutMillis = timeoutRef.element
                        if (timeoutMillis >= 0L) {
                            // Example: a timeout of 0 emits the value at once and jumps to state 2
                            // without selecting, while 300 falls through to a select with a 300 ms
                            // timeout clause.
                            if (timeoutMillis == 0L) {
                                // zero timeout: emit the pending value right away
                                var value = activeHolder.element
                                // A stored NULL_MARKER stands for an upstream null and is turned
                                // back into null before emitting.
                                if (value === FlowSymbols.NULL_MARKER) {
                                    value = null
                                }
                                // Fields are saved under label 1 before emitting, so a suspended
                                // emit resumes in state 2.
                                this.scope = null
                                this.collector = collector
                                this.values = activeChannel
                                this.lastValue = activeHolder
                                this.timeout = timeoutRef
                                this.label = 1
                                if (collector!!.emit(value, this) === suspended) {
                                    return suspended
                                }
                                pendingTimeout = timeoutRef
                                state = 2
                                continue
                            }
                        } else {
                            Logger4.failArgument("Debounce timeout should not be negative")
                            return null
                        }
                    }
                }
                else -> {
                    activeHolder!!.element = null
                    timeoutRef = pendingTimeout!!
                }
            }
            holder = activeHolder!!
            channel = activeChannel!!
            val selector = ClauseSelector(context)
            // The timeout clause is registered only while a value is pending; with nothing
            // pending, the select waits only for the next receive.
            if (holder.element != null) {
                // wait for the timeout, then emit the last value
                val timeoutMillis = timeoutRef.element
                val emitBlock = EmitBlock(collector, holder, null, 3)
                val timeoutKey = TimeoutKey(timeoutMillis)
                val registrar = TimeoutRegistrar.INSTANCE
                ArityChecks.beforeCast(3, registrar)
                val param = SelectMarkers.NO_PARAM
                selector.register(
                    ClauseRegistration(selector, timeoutKey, registrar, SelectDefaults.PROCESS_RESULT, param, emitBlock, null),
                    false
                )
            }
            // The receive clause is always registered, and ReceiveBlock gets the holder and
            // collector to act on what arrives.
            val clauseSource = channel.receiveClause()
            val receiveBlock = ReceiveBlock(holder, collector, null, 14)
            val clause = clauseSource as ClauseSpec
            selector.register(
                ClauseRegistration(
                    selector,
                    clause.clauseObject,
                    clause.registration as Function3<Any?, Any?, Any?, Any?>,
                    clause.processResult as Function3<Any?, Any?, Any?, Any?>,
                    null,
                    receiveBlock,
                    clause.onCancellation as Function3<Any?, Any?, Any?, Any?>
                ),
                false
            )
            // State is saved under label 2 before selecting; scope is cleared because only the
            // first run needs it.
            this.scope = null
            this.collector = collector
            this.values = channel
            this.lastValue = holder
            this.timeout = null
            this.label = 2
            // If the selector's state already holds a ClauseRegistration, completeSelect finishes
            // the select; otherwise awaitSelect may suspend.
            val selectResult =
                if (UnsafeAccess.UNSAFE.getObjectVolatile(selector, ClauseSelector.STATE_OFFSET) is ClauseRegistration) {
                    selector.completeSelect(this)
                } else {
                    selector.awaitSelect(this)
                }
            if (selectResult === suspended) {
                return suspended
            }
            // A select that completes without suspending restarts the loop at state 0.
            state = 0
        }
    }
}
