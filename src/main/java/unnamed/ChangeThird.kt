/*
 * A selectable entry with a title and deeplink that always shows the add-card icon.
 */
package unnamed

import com.pyaterochka.client.R

internal data class ChangeThird(
    val title: String,
    val deeplink: String,
    override val isSelected: Boolean,
) : Change() {
    override val iconResId: Int
        get() = R.drawable.ic_add_card

    /**
     * equals stays generated from the three constructor properties; because iconResId is constant,
     * this hash agrees with it.
     */
    override fun hashCode(): Int {
        var result = isSelected.hashCode()
        result = result * 31 + iconResId
        result = result * 31 + title.hashCode()
        return result * 31 + deeplink.hashCode()
    }

    override fun toString(): String =
        "AddCard(isSelected=$isSelected, iconResId=$iconResId, title=$title, deeplink=$deeplink)"
}
