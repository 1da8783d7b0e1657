@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import android.content.Context
import android.content.ServiceConnection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/** Reads of the value a suspend lambda resumes with: a plain value, or a failed kotlin.Result. */
object ResultUtils {
    /** Rethrows the failure a suspend lambda was resumed with; a plain value passes. */
    @JvmStatic
    fun throwOnFailure(result: Any?) {
        if (result is kotlin.Result.Failure) throw result.exception
    }

    @JvmStatic fun check(result: Any?) = throwOnFailure(result)

    @JvmStatic fun exceptionOrNull(result: Any?): Throwable? = (result as? kotlin.Result.Failure)?.exception

    /**
     * Collects [flow] into [collector] and returns the exception the upstream failed with (null when it
     * completed), as the catch operator sees it: a failure thrown by the collector itself propagates.
     */
    @JvmStatic
    suspend fun catchErrors(flow: Flow<Any?>, collector: FlowCollector<Any?>): Throwable? {
        var cause: Throwable? = null
        flow.catch { cause = it }.collect(collector)
        return cause
    }

    @JvmStatic
    fun unbindService(context: Context, connection: ServiceConnection) = context.unbindService(connection)
}

/** ResultUtils.throwOnFailure as the suspend bodies call it, on the value they resume with. */
fun Any?.throwOnFailure() = ResultUtils.throwOnFailure(this)
