package unnamed

/** The [OptionalValue] with nothing in it; there is no value to get. */
class AbsentValue private constructor() : OptionalValue() {
    override fun isPresent() = false

    override fun get(): Any? = throw IllegalStateException("get() called on an absent value")

    companion object {
        @JvmField
        val INSTANCE = AbsentValue()
    }
}
