/*
 * JSON shape of a menu state: a total count and a list of per-item states, any of which may be
 * absent.
 */
package unnamed

data class MenuStateDto(
    @JsonField("countAll") val countAll: Int?,
    @JsonField("itemsStates") val itemsStates: List<MenuItemStateDto?>?
)
