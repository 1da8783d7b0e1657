package unnamed

/** Whether the chosen street address can be used without a house number: it has coordinates. */
enum class ValidationState {
    Unknown,
    Selectable,
    Error,
}
