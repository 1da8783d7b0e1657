/*
 * Describes a promo button by its title, url and repeat-click options, all nullable and null by
 * default.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class PromoButtonDto(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("inside")
    val inside: Boolean? = null,
    @SerializedName("allowRepeatClick")
    val allowRepeatClick: Boolean? = null,
    @SerializedName("noRepeatText")
    val noRepeatText: String? = null,
)
