@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import android.content.Context
import android.content.ServiceConnection

/** Reads of the value a suspend lambda resumes with: a plain value, or a failed kotlin.Result. */
object ResultUtils {
    /** Rethrows the failure a suspend lambda was resumed with; a plain value passes. */
    @JvmStatic
    fun throwOnFailure(result: Any?) {
        if (result is kotlin.Result.Failure) throw result.exception
    }

    @JvmStatic fun check(result: Any?) = throwOnFailure(result)

    @JvmStatic fun exceptionOrNull(result: Any?): Throwable? = (result as? kotlin.Result.Failure)?.exception

    @JvmStatic
    fun unbindService(context: Context, connection: ServiceConnection) = context.unbindService(connection)
}

/** ResultUtils.throwOnFailure as the suspend bodies call it, on the value they resume with. */
fun Any?.throwOnFailure() = ResultUtils.throwOnFailure(this)
