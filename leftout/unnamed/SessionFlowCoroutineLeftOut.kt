/*
 * SessionFlowCoroutine's cases that no project file constructs, moved here verbatim so the rest
 * compiles: case 11 (firebase-sessions' datastore fallback session) and case 19 (ktor's response
 * body transform), library internals with no public API the project calls. Left out of the build
 * (see the README's list of pending files); in SessionFlowCoroutine these ids reach the `else`.
 * Also invokeSuspend's cases 0, 6-9, 20, 21 and 23 (12, the onboarding's analytics, is back;
 * 13, the push click's analytics,; 14-18, the menu's analytics,), which no file constructs (SessionFlowCoroutine is
 * built only as 1, 2, 10, 22 and 24) and whose upstreams' names exist nowhere (SourceProvider, ScopedAction,
 * ClockProvider, ActionController, IntroAnalytics, PushAnalytics, TripController, CollectTask,
 * SyncController, CleanupController, StepController ...); lead's 18:00 DECISION 2.
 * case 5 went back (the menu click's report, StepController = CredentialsHolder, run by the menu store's MenuClickReport).
 * case 4 went back (TaskFunction = ResourceContext, MultiStateSuspendLambda 6's submit; nothing builds it).
 * cases 0, 1, 2, 6-10 and 20-23 went back (their sources and upstreams written in SessionFlowCoroutineTypes.kt);
 * this file holds the library copies 11 and 19 alone.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import android.content.Intent
import android.util.Log
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.flow.FlowCollector

internal object SessionFlowCoroutineLeftOut {
    // SessionFlowCoroutine.invoke's branches for cases 11 and 19.
    fun SessionFlowCoroutine.invokeLeftOut(p1: Any?, p2: Any?, p3: Any?): Any? =
        when (caseId) {
            // Cases 11 and 19 must be tested before `in 0..23`, because that range also contains
            // them and would send them to the StateHolder constructor.
            11 -> SessionFlowCoroutine(payload as SessionFallbackProvider, p3 as Continuation2?, 11).also {
                it.collector = p1
                it.value = p2
            }.invokeSuspend(Unit)
            // Case 19 takes only p1, the pipeline scope. p2 is ignored, and collector stays null
            // until it is reused at label 0.
            19 -> SessionFlowCoroutine(payload as ResponseTransformer, p3 as Continuation2?, 19).also {
                it.value = p1
            }.invokeSuspend(Unit)
            else -> null
        }

    // SessionFlowCoroutine.invokeSuspend's branches for cases 11 and 19.
    fun SessionFlowCoroutine.invokeSuspendLeftOut(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (caseId) {
            11 -> {
                when (label) {
                    0 -> {
                        ResultUtils.check(result)
                        val collector = this.collector as FlowCollectorSub
                        // p2 carries the failure here, not a plain value. A non-Throwable fails
                        // this cast.
                        val throwable = value as Throwable
                        val fallbackDetails = (payload as SessionFallbackProvider).generator.generate(null)
                        // Only the generated details are set. The other two SessionState fields
                        // stay null for the fallback.
                        val fallback = SessionState(fallbackDetails, null, null)

                        Log.d(
                            "FirebaseSessions",
                            "Init session datastore failed with exception message: ${throwable.message}. Emit fallback session ${fallbackDetails.sessionId}"
                        )

                        // Only collector is cleared. value still holds the throwable while emit is
                        // suspended.
                        this.collector = null
                        label = 1
                        // Exactly one fallback SessionState is emitted per failure.
                        if (collector.emit(fallback, this) == suspended) return suspended
                    }
                    1 -> ResultUtils.check(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            19 -> {
                // Transforms a raw response body and passes the typed result down the pipeline.
                val context: PipelineScope
                val typeInfo: TypeDescriptor
                val transformed: Any?
                when (label) {
                    0 -> {
                        ResultUtils.check(result)
                        // Case 19's label 0 reads the scope from value and then overwrites value
                        // and collector with the locals that are needed after resumption.
                        context = value as PipelineScope
                        val container = context.subject() as ResponseContainer
                        typeInfo = container.typeInfo
                        val body = container.body
                        // A body that is not a ByteChannel is left untransformed. The step returns
                        // without calling proceedWith.
                        if (body !is ByteChannel) return Unit
                        val transformer = payload as ResponseTransformer
                        val response = (context.call as ClientCall).response()
                        // Saved for label 1 to restore, because locals do not survive the
                        // suspension.
                        value = context
                        collector = typeInfo
                        label = 1
                        transformed = transformer.transformResponseBody(TransformContext(), response, body, typeInfo, this)
                        if (transformed == suspended) return suspended
                    }
                    1 -> {
                        // These restore the context and typeInfo saved at label 0 before the
                        // transform suspended.
                        context = value as PipelineScope
                        typeInfo = collector as TypeDescriptor
                        ResultUtils.check(result)
                        transformed = result
                    }
                    2 -> {
                        ResultUtils.check(result)
                        return Unit
                    }
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // A null transform result ends the step without proceeding, so the subject is not
                // replaced.
                if (transformed == null) return Unit
                // NullBody is accepted whatever the expected type. Any other result must be an
                // instance of typeInfo.type.
                if (transformed !is NullBody && !typeInfo.type.isInstance(transformed)) {
                    TransformErrors.reportMismatch(
                        "transformResponseBody returned ",
                        transformed,
                        " but expected value of type ",
                        typeInfo
                    )
                    // A type mismatch ends the step with null after the mismatch is reported, and
                    // nothing is passed on.
                    return null
                }
                val container = ResponseContainer(typeInfo, transformed)
                // The saved state is no longer needed once the result is built, so it is dropped
                // before proceedWith suspends.
                value = null
                collector = null
                // Label 2 only completes. There is nothing left to do after proceedWith resumes.
                label = 2
                if (context.proceedWith(this, container) == suspended) return suspended
                return Unit
            }
        }
        return null
    }
}
