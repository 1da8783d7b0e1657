package unnamed

/** A value that may be absent (AndroidUtils' hermetic flag overrides): a [PresentValue] or [AbsentValue.INSTANCE]. */
abstract class OptionalValue {
    abstract fun isPresent(): Boolean

    abstract fun get(): Any?
}
