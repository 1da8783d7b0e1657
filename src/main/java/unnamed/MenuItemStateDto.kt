/*
 * Carries a menu item's type and optional count from JSON.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MenuItemStateDto(
    @SerializedName("type")
    val type: String,
    @SerializedName("count")
    val count: Int?
)
