package unnamed

/**
 * One address field of the address selection screen, as SearchResultObserver reads it: the address's
 * name, the city shown in the field's token when it differs from the current one, whether the keyboard
 * stays up (the point is complete but the route is not: buildState's third flag), and whether the text
 * shows as an error (the fourth, which buildState leaves false).
 */
data class AddressFieldState(
    @JvmField val address: String,
    @JvmField val hint: String,
    @JvmField val showKeyboard: Boolean,
    @JvmField val hasError: Boolean,
) {
    /** The field's text (AddressSelectionViewModel.selectAddress puts it in the input). */
    val text: String get() = address

    companion object {
        /** The state with its city token shown or removed (SwitchClickListener 2's TokenState: a removed token shows no city). */
        fun copyWith(state: AddressFieldState, tokenShown: Boolean, mask: Int) = if (tokenShown) state else state.copy(hint = "")
    }
}
