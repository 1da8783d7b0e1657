/*
 * Forwards each observed value to the wrapped callback and discards whatever the callback returns.
 */
package unnamed

/**
 * Adapts a function to [ValueObserver]; equality and hash code follow the wrapped function.
 */
class CallbackWrapper(
    val type: Int,
    val callback: Function1<Any?, Any?>
) : ValueObserver, Invocable {

    override fun onValueChanged(t: Any?) {
        callback.invoke(t)
    }

    override fun getDelegate(): Function<*> = callback

    /**
     * type plays no part in equality or the hash code; only the delegate is compared.
     */
    override fun equals(other: Any?): Boolean =
        (other is ValueObserver && other is Invocable && getDelegate() == other.getDelegate())

    override fun hashCode(): Int = getDelegate().hashCode()
}
