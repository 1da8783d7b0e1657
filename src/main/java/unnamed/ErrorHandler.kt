package unnamed

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The uncaught-error handler of an owner's coroutines: an owner that is a function is handed the
 * error, any other owner has it logged under its class name, so a failed job never crashes the app.
 */
class ErrorHandler(private val owner: Any) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        @Suppress("UNCHECKED_CAST")
        when (owner) {
            is Function1<*, *> -> (owner as Function1<Throwable, Any?>).invoke(exception)
            else -> Log.e(owner.javaClass.simpleName, "Coroutine failed", exception)
        }
    }

    companion object {
        @JvmStatic fun fail(message: String): Nothing = throw NullPointerException(message)
    }
}
