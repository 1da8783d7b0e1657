/*
 * Carries a menu item's type and optional count from JSON.
 */
package unnamed

data class MenuItemStateDto(
    @JsonName("type")
    val type: String,
    @JsonName("count")
    val count: Int?
)
