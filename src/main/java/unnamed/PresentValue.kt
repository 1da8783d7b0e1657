package unnamed

/** An [OptionalValue] that holds [reference]. */
class PresentValue(private val reference: Any) : OptionalValue() {
    override fun isPresent() = true

    override fun get(): Any = reference
}
