/*
 * Gathers the precondition checks and throw helpers the code calls to stop with a chosen exception
 * type. checkState and checkArgument format the message with its arguments only when the condition
 * fails, so a passing check does no formatting; the other throwers pass their message as given,
 * and warn only logs.
 */
package unnamed

/** Checks and throw helpers; messages may carry %s arguments. */
object Preconditions {
    @JvmStatic
    fun checkState(condition: Boolean, message: String, vararg args: Any?) {
        if (!condition) throw IllegalStateException(message.format(*args))
    }

    @JvmStatic
    fun checkArgument(condition: Boolean, message: String, vararg args: Any?) {
        if (!condition) throw IllegalArgumentException(message.format(*args))
    }

    /**
     * Returns the value unchanged when it is non-null; null throws a NullPointerException with no
     * message.
     */
    @JvmStatic
    fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException()

    @JvmStatic
    @JvmOverloads
    fun fail(message: String? = null): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun illegalState(message: String?): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun illegalArgument(message: String?): Nothing = throw IllegalArgumentException(message)

    @JvmStatic
    fun throwIllegalArgument(message: String?): Nothing = throw IllegalArgumentException(message)

    @JvmStatic
    @JvmOverloads
    fun throwNullPointerException(message: String? = null): Nothing = throw NullPointerException(message)

    @JvmStatic
    fun indexOutOfBounds(message: String?): Nothing = throw IndexOutOfBoundsException(message)

    @JvmStatic
    fun failIndex(message: String?): Nothing = throw IndexOutOfBoundsException(message)

    @JvmStatic
    fun noSuchElement(): Nothing = throw NoSuchElementException()

    /**
     * AssertionError is an Error, so catch blocks for Exception do not stop it.
     */
    @JvmStatic
    fun unreachable(): Nothing = throw AssertionError("unreachable")

    @JvmStatic
    fun warn(message: String) = AppLog.w(this, "Preconditions", message)

    /** An enum's when without a matching branch (AboutActivity's menu modes), as AppLog.noWhenBranchMatched. */
    @JvmStatic
    fun noWhenBranchMatched(): Nothing = throw NoWhenBranchMatchedException()
}
