package unnamed

/**
 * name and selectedColor may be null, but colors never is.
 */
data class FavoriteHeaderSection(
    val isVisible: Boolean,
    val name: String?,
    val colors: List<Int>,
    val selectedColor: String?
) {
    // The names EditTripUiObserver (kind 11) reads it by: the name block's text and its colour choice.
    val visible: Boolean get() = isVisible
    val text: String? get() = name
    val items: List<Any?> get() = colors
    val selected: String? get() = selectedColor
}
