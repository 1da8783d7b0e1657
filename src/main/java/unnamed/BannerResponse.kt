/*
 * Gson model for a banner reply carrying an Action string and a Banner object, both left null when
 * the JSON omits them. Equality and the hash both use these two fields.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class BannerResponse {

    @SerializedName("Action")
    private val action: String? = null

    @SerializedName("Banner")
    private val banner: BannerData? = null

    fun getAction(): String? = action

    fun getBanner(): BannerData? = banner

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BannerResponse) return false

        if (action != other.action) return false
        if (banner != other.banner) return false

        return true
    }

    override fun hashCode(): Int {
        var result = action?.hashCode() ?: 0
        result = 31 * result + (banner?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The text says BannerResponseDto and data, not the class and field names, so logs show
        // those labels.
        return "BannerResponseDto(action=$action, data=$banner)"
    }
}
