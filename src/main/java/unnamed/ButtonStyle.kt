package unnamed

/**
 * How a dialog button is drawn (DialogAction.style; inferred): the five kinds AlertDialogFragment
 * lays out (ButtonConfig's Accent, Positive, Negative, Neutral, Custom).
 */
enum class ButtonStyle {
    ACCENT,
    POSITIVE,
    NEGATIVE,
    NEUTRAL,
    CUSTOM,
}
