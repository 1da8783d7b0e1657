/*
 * Deletes every stored analytics event whose status is Sended or Ignored, as a suspend lambda that
 * hands the work to DatabaseCalls.performSuspending on the DAO's database. invoke builds a fresh
 * copy with create and starts it at label 0. Label 0 builds the DELETE and passes it on, and label
 * 1 is where a resume after suspension lands.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import com.priravik.analytics.data.entity.AnalyticsEvent
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

/** Deletes the events that were already sent or ignored. */
class ClearSentEventsLambda(
    val storage: AnalyticsEventStorage,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * 0 before the first run and 1 once the delete has been handed off; any other value makes
     * invokeSuspend throw.
     */
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ClearSentEventsLambda(storage, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as ClearSentEventsLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.throwOnFailure()
                val dao = storage.database.analyticsEventDao()
                val statuses = listOf(AnalyticsEvent.Status.Sended, AnalyticsEvent.Status.Ignored)
                // Set before the call that may suspend, so a later resume enters branch 1, which
                // only rethrows a failed result.
                label = 1
                val daoImpl = dao as AnalyticsEventDao_Impl
                val builder = StringBuilder()
                builder.append("DELETE FROM events WHERE status in (")
                // The placeholders follow statuses.size, two here, and DeleteEventsStatementLambda
                // receives the same list, so the SQL and its bound values stay in step.
                SqlPlaceholders.append(statuses.size, builder)
                val sql = builder.append(")").toString()
                val outcome = DatabaseCalls.performSuspending(
                    this,
                    daoImpl.db,
                    false,
                    true,
                    DeleteEventsStatementLambda(sql, statuses, daoImpl)
                )
                if (outcome === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
