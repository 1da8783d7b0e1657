/*
 * JSON shape of a menu state: a total count and a list of per-item states, any of which may be
 * absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MenuStateDto(
    @SerializedName("countAll") val countAll: Int?,
    @SerializedName("itemsStates") val itemsStates: List<MenuItemStateDto?>?
)
