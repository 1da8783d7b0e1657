/*
 * Each function throws at once and returns Nothing, so a failing branch needs no return value. The
 * names pick the exception type, from state and argument errors to EOFException, ZipException and
 * NumberFormatException, and several names throw the same type.
 */
package unnamed

/** Throws the exception each name gives; the callers' error paths end here. */
object Failures {
    /**
     * Parts are joined by toString with no separator, so raiseJoined("row ", 2, " of ", 1) gives
     * "row 2 of 1".
     */
    private fun join(parts: Array<out Any?>) = parts.joinToString("") { it.toString() }

    @JvmStatic fun fail(message: String): Nothing = throw NullPointerException(message)
    @JvmStatic fun raise(message: String): Nothing = throw IllegalStateException(message)
    @JvmStatic fun throwNullPointer(message: String): Nothing = throw NullPointerException(message)
    @JvmStatic fun raiseJoined(vararg parts: Any?): Nothing = throw IllegalStateException(join(parts))
    @JvmStatic fun failJoined(vararg parts: Any?): Nothing = throw NumberFormatException(join(parts))
    @JvmStatic fun illegalState(message: String): Nothing = throw IllegalStateException(message)
    @JvmStatic fun throwIllegalState(message: String): Nothing = throw IllegalStateException(message)
    @JvmStatic fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
    @JvmStatic fun failArgument(message: String): Nothing = throw IllegalArgumentException(message)
    /**
     * The message is fixed and matches the one Kotlin's require gives when no lazy message is
     * passed.
     */
    @JvmStatic fun failRequirement(): Nothing = throw IllegalArgumentException("Failed requirement.")
    @JvmStatic fun failEmpty(message: String): Nothing = throw java.io.EOFException(message)
    @JvmStatic fun outOfBounds(message: String): Nothing = throw IndexOutOfBoundsException(message)
    @JvmStatic fun zipFailure(message: String): Nothing = throw java.util.zip.ZipException(message)
    @JvmStatic fun unreachable(): Nothing = throw IllegalStateException("unreachable")
}
