package unnamed

/**
 * JSON names equal the constant names, so renaming a constant changes the wire value.
 */
enum class VisibilityState {
    @JsonName("DISABLED")
    DISABLED,

    @JsonName("HIDDEN")
    HIDDEN,

    @JsonName("VISIBLE")
    VISIBLE
}
