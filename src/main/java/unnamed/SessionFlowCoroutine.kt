/*
 * Runs one of several flow transforms that take a collector, an upstream value and a continuation,
 * picked by caseId. invoke copies the payload and caseId into a fresh instance, stores the
 * collector and value on it, and runs invokeSuspend at once. Most cases use a two-step label
 * machine: step 0 builds an upstream flow from the payload and often the value, clears the stored
 * fields, sets label to 1 and collects into the collector. A suspended collect resumes into step
 * 1, which returns Unit. Cases 12 and 13 only send an analytics event, and the fallback branch
 * returns the result of a login send.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import android.content.Intent
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ResourceContext as TaskFunction
import unnamed.ScreenStateHolder as LazyHolder
// cases 21 and 22's upstreams (another class than the built SyncFlowTask of that name).
import unnamed.QueueFlowTask

/** The transforms' continuation, flow collector and three-argument shape; payloads come in as Any. */
typealias Continuation2 = kotlin.coroutines.Continuation<*>
/**
 * Each case casts the stored collector to this type before collecting, because invoke receives it
 * untyped.
 */
private typealias FlowCollectorSub = FlowCollector<Any?>
/** case 1's adapter of the screen updates, the (upstream, kind) flow FlowMapper is. */
private typealias FlowAdapter = FlowMapper
/**
 * invoke takes its arguments in the order collector, upstream value, continuation.
 */
private typealias Lambda3 = (Any?, Any?, Any?) -> Any?

/** Case 12's names: the onboarding store's analytics handler (OnboardingPage 0, over the app's tracker), and kotlinx's collector of a failed flow. */
typealias IntroAnalytics = OnboardingPage
/** Case 13's tracker holder: the splash's push analytics (SplashScreenAnalytics.pushAnalytics). */
typealias PushAnalytics = PromoCodeAnalytics
/** Cases 14-18's payload: the menu store's analytics handler (TripSuspendTask 14-18 track its clicks). */
private typealias TripController = MenuAnalytics
/** Case 4's payload is a ResourceContext (TaskFunction, alias import; the built TaskFunction is another switchboard): MultiStateSuspendLambda 6 submits its value. */
/** Case 5's payload: the menu click's report holder (CoroutineStep 11 reads its login, socket sender and clicks' store). */
private typealias StepController = CredentialsHolder
private typealias FailedCollector = kotlinx.coroutines.flow.ThrowingCollector
/**
 * Exposes the collector's stored exception e, so cases 1, 12 and 13 can rethrow it instead of
 * going on.
 */
private val FailedCollector.cause: Throwable get() = e

/**
 * Suspend lambda shared by several flow transforms; [caseId] selects which one runs.
 */
class SessionFlowCoroutine : SuspendLambdaBase, Lambda3 {

    /**
     * Used for every case in 0..23 other than 11 and 19. The payload arrives typed as SessionPayload,
     * but each case casts it to its own receiver type.
     */
    constructor(continuation: Continuation2?, holder: SessionPayload, caseId: Int) : super(3, continuation) {
        // The arity 3 passed to super matches the three arguments that invoke takes.
        this.caseId = caseId
        this.payload = holder
    }

    /**
     * Used for cases 11, 19 and 24, whose payloads are not passed as SessionPayload.
     */
    constructor(payload: Any?, continuation: Continuation2?, caseId: Int) : super(3, continuation) {
        // invoke uses this constructor only when caseId is outside 0..23, and it always passes 24
        // as the caseId.
        this.caseId = caseId
        this.payload = payload
    }

    /**
     * Each call builds a new instance, so the stored collector, value and label of one collection
     * are never shared with another. This instance is only a template for its payload and caseId.
     * For example, a template with caseId 5 yields an instance with caseId 5, while a template
     * with caseId 30 or -1 yields one with caseId 24 whose payload must be a HelloSender.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? =
        when (caseId) {
            in 0..23 -> SessionFlowCoroutine(p3 as Continuation2?, payload as SessionPayload, caseId).also {
                // Collector and value are set after construction because neither constructor takes
                // them.
                it.collector = p1
                it.value = p2
            }.invokeSuspend(Unit)
            else -> SessionFlowCoroutine(payload as HelloSender, p3 as Continuation2?, 24).also {
                it.collector = p1
                it.value = p2
            }.invokeSuspend(Unit)
        }

    /**
     * Each case casts this to the receiver type it needs, so a payload of the wrong type fails
     * with a ClassCastException at that case's cast.
     */
    val payload: Any?

    val caseId: Int

    /**
     * Set by invoke and read only in the label 0 step. Most cases treat it as a flow collector,
     * while the fallback branch reads it as a LoginResponseDto.
     */
    var collector: Any? = null

    /**
     * Most cases hand this element to their upstream builder. Case 12 picks the event from its
     * type, case 13 reads it as a PushPayload, and the fallback branch passes it on as a
     * RequestLoginDataset.
     */
    var value: Any? = null

    /**
     * Starts at 0 and becomes 1 just before the one possible suspension. Any other value lands in
     * the illegalState branch of the chosen case.
     */
    var label = 0

    /**
     * On the first run, result is the Unit passed by invoke. After a suspension, it is what the
     * resumed call delivers, and every branch passes it through ResultUtils.check before using it.
     */
    override fun invokeSuspend(result: Any?): Any? {
        // Held so the return value of each collect or start call can be compared with the
        // suspension marker.
        val suspended = COROUTINE_SUSPENDED
        when (caseId) {
            3 -> {
                when (label) {
                    0 -> {
                        ResultUtils.check(result)
                        val collector = this.collector as FlowCollectorSub
                        // The value and the gateway go into an OrderSuspendTask with a null
                        // continuation and the number 11, and FlowBuilder wraps that task with the
                        // number 12.
                        val upstream = OrderSuspendTask(value, payload as RemoteGateway, null, 11)
                        val flow = FlowBuilder(upstream, 12)
                        // The fields are cleared before collecting so this instance does not hold
                        // the collector or the element while suspended, and the local collector
                        // keeps the reference needed for the call.
                        this.collector = null
                        value = null
                        // Set before collecting so a later resume enters step 1 and finishes,
                        // rather than building the flow again.
                        label = 1
                        // When collect suspends, the marker goes back to the caller and resumption
                        // re-enters with label 1. Otherwise control falls through to return Unit.
                        if (CollectHelper.collect(collector, flow, this) == suspended) return suspended
                    }
                    // Resumed path: the collect has finished, so only the result check is left
                    // before Unit is returned.
                    1 -> ResultUtils.check(result)
                    else -> {
                        // Reached when label is neither 0 nor 1, meaning the instance was resumed
                        // without invoke having prepared it.
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            12 -> {
                // The tracker is cast before the label check, so this cast runs on both the first
                // entry and a resume.
                val analytics = (payload as IntroAnalytics).tracker as AnalyticsTracker
                when (label) {
                    0 -> {
                        ResultUtils.check(result)
                        val collector = this.collector as FlowCollectorSub
                        // The element's type chooses the event name, and both events send kind 4
                        // with a single "type" entry. For example, an IntroOpenState whose type is
                        // "a" tracks "IntroOpen" with {"type": "a"}.
                        when (val event = value) {
                            is IntroOpenState -> {
                                analytics.track(AnalyticsEvent(4, "IntroOpen", HashCombiner.singleEntry("type", event.type)))
                            }
                            is TrackButtonPressed -> {
                                analytics.track(AnalyticsEvent(4, "IntroBtnClk", HashCombiner.singleEntry("type", event.type)))
                            }
                            else -> {
                                // Any other element type goes to Failures.unreachable, and nothing
                                // is tracked.
                                Failures.unreachable()
                                return null
                            }
                        }
                        this.collector = null
                        value = null
                        label = 1
                        // Nothing is emitted and nothing suspends here. A FailedCollector has its
                        // stored cause rethrown, and any other collector falls through to return
                        // Unit with label already at 1.
                        if (collector is FailedCollector) throw collector.cause
                    }
                    1 -> ResultUtils.check(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            13 -> {
                when (label) {
                    0 -> {
                        ResultUtils.check(result)
                        val collector = this.collector as FlowCollectorSub
                        // A null element goes to Failures.unreachable before any tracking.
                        val push = value as PushPayload?
                        if (push == null) {
                            Failures.unreachable()
                            return null
                        }
                        val intent: Intent? = push.intent
                        // Uses the extra when it is present and not blank, and otherwise "0". A
                        // null intent, a missing extra and an extra of "  " all give "0".
                        val id =
                            (intent?.getStringExtra("extraNotificationClickMessageId")
                                ?.ifBlank { null } ?: "0")
                        // A missing extra gives an empty message type, never null.
                        val messageType = (intent?.getStringExtra("extraNotificationClickMessageType")
                            ?: "")
                        val source = (payload as PushAnalytics).tracker as AnalyticsTracker
                        // Both keys are always present, whatever the intent held.
                        val params = mapOf("id" to id, "message_type" to messageType)

                        source.track(AnalyticsEvent(4, "cUniversalPush", params))

                        this.collector = null
                        value = null
                        label = 1
                        if (collector is FailedCollector) throw collector.cause
                    }
                    1 -> ResultUtils.check(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            5 -> {
                when (label) {
                    0 -> {
                        ResultUtils.check(result)
                        val collector = this.collector as FlowCollectorSub
                        // The payload comes before the value here, while cases 4 and 8 put the
                        // value first. The argument order differs from case to case, so each call
                        // must match its own builder.
                        val upstream = CoroutineStep(payload as StepController, value, null, 11)
                        val flow = FlowBuilder(upstream, 12)
                        this.collector = null
                        value = null
                        label = 1
                        if (CollectHelper.collect(collector, flow, this) == suspended) return suspended
                    }
                    1 -> ResultUtils.check(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            4 -> {
                when (label) {
                    0 -> {
                        ResultUtils.check(result)
                        val collector = this.collector as FlowCollectorSub
                        // Case 4 uses the three-argument form with the number 6, while case 8
                        // passes a null continuation and the number 12.
                        val upstream = MultiStateSuspendLambda(value, payload as TaskFunction, 6)
                        val flow = FlowBuilder(upstream, 12)
                        this.collector = null
                        value = null
                        label = 1
                        if (CollectHelper.collect(collector, flow, this) == suspended) return suspended
                    }
                    1 -> ResultUtils.check(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            14 -> {
                when (label) {
                    0 -> {
                        ResultUtils.check(result)
                        val collector = this.collector as FlowCollectorSub
                        // Cases 14 and 15 pass the payload before the value, while 16 to 18 pass
                        // the value first. In each, the number given to TripSuspendTask equals the
                        // caseId.
                        val upstream = TripSuspendTask(payload as TripController, value, null, 14)
                        val flow = FlowBuilder(upstream, 12)
                        this.collector = null
                        value = null
                        label = 1
                        if (CollectHelper.collect(collector, flow, this) == suspended) return suspended
                    }
                    1 -> ResultUtils.check(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            15 -> {
                when (label) {
                    0 -> {
                        ResultUtils.check(result)
                        val collector = this.collector as FlowCollectorSub
                        val upstream = TripSuspendTask(payload as TripController, value, null, 15)
                        val flow = FlowBuilder(upstream, 12)
                        this.collector = null
                        value = null
                        label = 1
                        if (CollectHelper.collect(collector, flow, this) == suspended) return suspended
                    }
                    1 -> ResultUtils.check(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            16 -> {
                when (label) {
                    0 -> {
                        ResultUtils.check(result)
                        val collector = this.collector as FlowCollectorSub
                        // The argument order is reversed from cases 14 and 15: the value comes
                        // first, then the menu payload.
                        val upstream = TripSuspendTask(value, payload as TripController, null, 16)
                        val flow = FlowBuilder(upstream, 12)
                        this.collector = null
                        value = null
                        label = 1
                        if (CollectHelper.collect(collector, flow, this) == suspended) return suspended
                    }
                    1 -> ResultUtils.check(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            17 -> {
                when (label) {
                    0 -> {
                        ResultUtils.check(result)
                        val collector = this.collector as FlowCollectorSub
                        val upstream = TripSuspendTask(value, payload as TripController, null, 17)
                        val flow = FlowBuilder(upstream, 12)
                        this.collector = null
                        value = null
                        label = 1
                        if (CollectHelper.collect(collector, flow, this) == suspended) return suspended
                    }
                    1 -> ResultUtils.check(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            18 -> {
                when (label) {
                    0 -> {
                        ResultUtils.check(result)
                        val collector = this.collector as FlowCollectorSub
                        val upstream = TripSuspendTask(value, payload as TripController, null, 18)
                        val flow = FlowBuilder(upstream, 12)
                        this.collector = null
                        value = null
                        label = 1
                        if (CollectHelper.collect(collector, flow, this) == suspended) return suspended
                    }
                    1 -> ResultUtils.check(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            0 -> {
                when (label) {
                    0 -> {
                        ResultUtils.check(result)
                        val collector = this.collector as FlowCollectorSub
                        val gateway = payload as RemoteGateway
                        // Case 0 ignores the value. Its upstream comes from observe() on the
                        // gateway's source, and FlowBuilder gets 7 here instead of the 12 the
                        // other cases pass.
                        val source = (gateway.source as SourceProvider).observe()
                        val flow = FlowBuilder(source, 7)
                        this.collector = null
                        value = null
                        label = 1
                        if (CollectHelper.collect(collector, flow, this) == suspended) return suspended
                    }
                    1 -> ResultUtils.check(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            1 -> {
                // The client is cast before the label check, so a wrong payload type fails even on
                // resume.
                val client = payload as ApiClient2
                when (label) {
                    0 -> {
                        ResultUtils.check(result)
                        val collector = this.collector as FlowCollectorSub
                        // The status flow is one of the two flows combined below.
                        val statusFlow = (client.source as StatusProvider).observe()
                        // The SessionScreenState updates come from a lazy holder, so this is the first
                        // point that may create it.
                        val updates = ((client.lazyState as LazyHolder).lazyValue.value as SessionScreenState).updates
                        // The screen-state updates are wrapped with the number 12 before they are
                        // combined.
                        val mapped = FlowAdapter(updates, 12)
                        this.collector = null
                        value = null
                        label = 1
                        // The failed-collector check comes before combine is built, so a failed
                        // collector throws without subscribing to either flow.
                        if (collector is FailedCollector) throw collector.cause
                        // combine emits only once both flows have emitted, then again each time
                        // either one does. Each emission is a Pair of the latest status and the
                        // latest mapped update.
                        val flows = kotlinx.coroutines.flow.combine(statusFlow, mapped, ::Pair)
                        val combined = CollectHelper.collect(collector, flows, this)
                        if (combined == suspended) return suspended
                    }
                    1 -> ResultUtils.check(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            2 -> {
                val client = payload as ApiClient2
                when (label) {
                    0 -> {
                        ResultUtils.check(result)
                        val collector = this.collector as FlowCollectorSub
                        val settings = (client.source as SettingsSource).observe()
                        // The settings flow is mapped with the number 11, with the client as an
                        // extra argument.
                        val mapper = FlowMapper(11, settings, client)
                        val onStart = OrderSuspendTask(client, null, 8)
                        // FlowOperator gets the mapped settings flow together with an
                        // OrderSuspendTask built from the client with the number 8. This case
                        // ignores the value.
                        val flow = FlowOperator(mapper, onStart)
                        this.collector = null
                        value = null
                        label = 1
                        if (CollectHelper.collect(collector, flow, this) == suspended) return suspended
                    }
                    1 -> ResultUtils.check(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            8 -> {
                when (label) {
                    0 -> {
                        ResultUtils.check(result)
                        val collector = this.collector as FlowCollectorSub
                        // Like case 4 but with a null continuation and the number 12 for
                        // MultiStateSuspendLambda.
                        val upstream = MultiStateSuspendLambda(value, payload as TaskFunction, null, 12)
                        val flow = FlowBuilder(upstream, 12)
                        this.collector = null
                        value = null
                        label = 1
                        if (CollectHelper.collect(collector, flow, this) == suspended) return suspended
                    }
                    1 -> ResultUtils.check(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            6 -> {
                when (label) {
                    0 -> {
                        ResultUtils.check(result)
                        val collector = this.collector as FlowCollectorSub
                        // Cases 6 and 7 take the same ClockProvider payload and value and differ
                        // only in the number given to ScopedAction, 19 here and 20 in case 7.
                        val upstream = ScopedAction(payload as ClockProvider, value, null, 19)
                        val flow = FlowBuilder(upstream, 12)
                        this.collector = null
                        value = null
                        label = 1
                        if (CollectHelper.collect(collector, flow, this) == suspended) return suspended
                    }
                    1 -> ResultUtils.check(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            7 -> {
                when (label) {
                    0 -> {
                        ResultUtils.check(result)
                        val collector = this.collector as FlowCollectorSub
                        val upstream = ScopedAction(payload as ClockProvider, value, null, 20)
                        val flow = FlowBuilder(upstream, 12)
                        this.collector = null
                        value = null
                        label = 1
                        if (CollectHelper.collect(collector, flow, this) == suspended) return suspended
                    }
                    1 -> ResultUtils.check(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            9 -> {
                when (label) {
                    0 -> {
                        ResultUtils.check(result)
                        val collector = this.collector as FlowCollectorSub
                        // Same shape as cases 6 and 7, but the payload is an ActionController and
                        // the number is 21.
                        val upstream = ScopedAction(payload as ActionController, value, null, 21)
                        val flow = FlowBuilder(upstream, 12)
                        this.collector = null
                        value = null
                        label = 1
                        if (CollectHelper.collect(collector, flow, this) == suspended) return suspended
                    }
                    1 -> ResultUtils.check(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            20 -> {
                when (label) {
                    0 -> {
                        ResultUtils.check(result)
                        val collector = this.collector as FlowCollectorSub
                        // Case 20 ignores the value and builds its upstream from the payload alone
                        // with the number 1. Case 23 does the same with a CleanupController and 2.
                        val upstream = CollectTask(payload as ClockProvider, null, 1)
                        val flow = FlowBuilder(upstream, 12)
                        this.collector = null
                        value = null
                        label = 1
                        if (CollectHelper.collect(collector, flow, this) == suspended) return suspended
                    }
                    1 -> ResultUtils.check(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            23 -> {
                when (label) {
                    0 -> {
                        ResultUtils.check(result)
                        val collector = this.collector as FlowCollectorSub
                        val upstream = CollectTask(payload as CleanupController, null, 2)
                        val flow = FlowBuilder(upstream, 12)
                        this.collector = null
                        value = null
                        label = 1
                        if (CollectHelper.collect(collector, flow, this) == suspended) return suspended
                    }
                    1 -> ResultUtils.check(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            10 -> {
                when (label) {
                    0 -> {
                        ResultUtils.check(result)
                        val collector = this.collector as FlowCollectorSub
                        // Case 10 also ignores the value, and builds ScopedAction from the client,
                        // a null continuation and the number 22.
                        val upstream = ScopedAction(payload as ApiClient2, null, 22)
                        val flow = FlowBuilder(upstream, 12)
                        this.collector = null
                        value = null
                        label = 1
                        if (CollectHelper.collect(collector, flow, this) == suspended) return suspended
                    }
                    1 -> ResultUtils.check(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            21 -> {
                when (label) {
                    0 -> {
                        ResultUtils.check(result)
                        val collector = this.collector as FlowCollectorSub
                        // The payload comes before the value, and no number is passed.
                        val upstream = SyncFlowTask(payload as SyncController, value, null)
                        val flow = FlowBuilder(upstream, 12)
                        this.collector = null
                        value = null
                        label = 1
                        if (CollectHelper.collect(collector, flow, this) == suspended) return suspended
                    }
                    1 -> ResultUtils.check(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            22 -> {
                when (label) {
                    0 -> {
                        ResultUtils.check(result)
                        val collector = this.collector as FlowCollectorSub
                        // Unlike case 21, the value comes before the payload.
                        val upstream = QueueFlowTask(value, payload as QueueController, null)
                        val flow = FlowBuilder(upstream, 12)
                        this.collector = null
                        value = null
                        label = 1
                        if (CollectHelper.collect(collector, flow, this) == suspended) return suspended
                    }
                    1 -> ResultUtils.check(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            else -> {
                // Read into locals at entry because step 0 clears the fields before the send that
                // uses them. On resume, both are read but not used.
                val scope = collector
                val request = value
                when (label) {
                    0 -> {
                        ResultUtils.check(result)
                        val sender = payload as HelloSender
                        // In this branch the stored collector is a login response rather than a
                        // flow collector, and it is converted by ViewUtils.toTimeValue before
                        // sending.
                        val wrapped = ViewUtils.toTimeValue(scope as LoginResponseDto)
                        collector = null
                        value = null
                        label = 1
                        // The send starts as a suspend block on this instance as its continuation,
                        // without interception. The call returns either the suspension marker or
                        // the send's own result, which becomes the result of invoke instead of
                        // Unit.
                        return suspend { sender.sendWithHost(wrapped, request as RequestLoginDataset) }.startCoroutineUninterceptedOrReturn(this)
                    }
                    1 -> {
                        ResultUtils.check(result)
                        // After a suspended send, the resumed value is returned as is, so this
                        // branch always returns the send's result.
                        return result
                    }
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
        }
    }
}
