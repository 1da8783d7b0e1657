/*
 * UI state for the origin address row. hashCode and toString take isVisible first, while equals
 * stays the generated one over constructor order.
 */
package unnamed

data class FromAddressUI(
    val title: String,
    val iconResId: Int,
    val isVisible: Boolean,
    val isLoaderActive: Boolean,
) {
    override fun hashCode(): Int {
        var result = isVisible.hashCode()
        result = result * 31 + title.hashCode()
        result = result * 31 + iconResId
        return result * 31 + isLoaderActive.hashCode()
    }

    override fun toString(): String {
        return "FromAddressUI(isVisible=$isVisible, title=$title, iconResId=$iconResId, isLoaderActive=$isLoaderActive)"
    }
}
