/*
 * Gives callers one-line exits. The throwing functions return Nothing, so a call can end an
 * expression branch. The logging functions write to Android's log under one shared tag and then
 * return.
 */
package unnamed

import android.util.Log

/** Throws the exception each name gives, or logs a problem the caller steps past. */
object ErrorHelper {
    private const val TAG = "ErrorHelper"

    @JvmStatic fun fail(message: String): Nothing = throw NullPointerException(message)
    @JvmStatic fun throwError(message: String): Nothing = throw NullPointerException(message)
    @JvmStatic fun throwNpe(message: String): Nothing = throw NullPointerException(message)
    @JvmStatic fun throwNullPointer(message: String): Nothing = throw NullPointerException(message)
    @JvmStatic fun illegalState(message: String): Nothing = throw IllegalStateException(message)
    /**
     * The parts are joined with no separator, so failWith("code ", 7) throws
     * IllegalStateException("code 7").
     */
    @JvmStatic fun failWith(vararg parts: Any?): Nothing = throw IllegalStateException(parts.joinToString(""))

    @JvmStatic fun logError(message: String) { Log.e(TAG, message) }
    @JvmStatic fun logWarning(message: String) { Log.w(TAG, message) }
    @JvmStatic fun logInfo(message: String) { Log.i(TAG, message) }
    @JvmStatic fun logUnknownEvent() { Log.w(TAG, "Unknown event") }
}
