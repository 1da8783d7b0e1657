package unnamed

/**
 * name and selectedColor may be null, but colors never is.
 */
data class FavoriteHeaderSection(
    val isVisible: Boolean,
    val name: String?,
    val colors: List<Int>,
    val selectedColor: String?
)
