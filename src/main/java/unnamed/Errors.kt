/*
 * Each function throws at once and returns Nothing, so a caller can end a branch or an elvis with
 * it. Several names throw the same type with the same message and differ only in name. The vararg
 * forms build their message with join.
 */
package unnamed

/** Throws the exception each name gives; the callers' error paths end here. */
object Errors {
    /**
     * Each part goes through toString with no separator, and a null part shows as the text "null".
     * For example, ("id ", null) gives "id null".
     */
    private fun join(parts: Array<out Any?>) = parts.joinToString("") { it.toString() }

    @JvmStatic fun fail(message: String): Nothing = throw NullPointerException(message)
    @JvmStatic fun missingView(message: String): Nothing = throw NullPointerException(message)
    @JvmStatic fun throwNullPointer(message: String): Nothing = throw NullPointerException(message)
    @JvmStatic fun throwNpe(message: String): Nothing = throw NullPointerException(message)
    @JvmStatic fun failWithMessage(message: String): Nothing = throw IllegalArgumentException(message)
    @JvmStatic fun failWithParts(vararg parts: Any?): Nothing = throw IllegalStateException(join(parts))
    @JvmStatic fun illegalState(message: String): Nothing = throw IllegalStateException(message)
    @JvmStatic fun throwIllegalState(vararg parts: Any?): Nothing = throw IllegalStateException(join(parts))
    @JvmStatic fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
    @JvmStatic fun invalidArgument(vararg parts: Any?): Nothing = throw IllegalArgumentException(join(parts))
    @JvmStatic fun unsupported(message: String): Nothing = throw UnsupportedOperationException(message)
    @JvmStatic fun noSuchElement(): Nothing = throw NoSuchElementException()
    @JvmStatic fun throwNoSuchElement(): Nothing = throw NoSuchElementException()
    /**
     * This function and the next three throw the given throwable itself, unwrapped, so its type
     * and stack trace reach the caller's handler unchanged.
     */
    @JvmStatic fun throwUnchecked(e: Throwable): Nothing = throw e
    @JvmStatic fun rethrow(e: Throwable): Nothing = throw e
    @JvmStatic fun handle(e: Throwable): Nothing = throw e
    @JvmStatic fun fatal(e: Throwable): Nothing = throw e
}
