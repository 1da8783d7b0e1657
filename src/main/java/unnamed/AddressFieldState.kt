package unnamed

/**
 * One address field of the address selection screen: the address's name, the city shown under it
 * when it differs from the current one, whether the field is collapsed, and whether it is loading.
 */
data class AddressFieldState(
    val title: String,
    val cityName: String,
    val collapsed: Boolean,
    val isLoading: Boolean,
) {
    /** The field's text (AddressSelectionViewModel.selectAddress puts it in the input). */
    val text: String get() = title
}
