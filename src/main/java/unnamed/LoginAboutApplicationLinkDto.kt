/*
 * Holds a link's name and URL. equals and hashCode both compare only these two nullable fields, so
 * equal objects hash alike.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * [DTO] Ссылка.
 *
 */
class LoginAboutApplicationLinkDto {

    @SerializedName("Name")
    val name: String? = null

    @SerializedName("Url")
    val url: String? = null
    override fun toString() = "LoginAboutApplicationLinkDto(name=$name, url=$url)"

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        // Null fields count as 0, so two nulls give 31*0+0 = 0.
        result = 31 * result + (url?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginAboutApplicationLinkDto) return false

        if (name != other.name) return false
        if (url != other.url) return false

        return true
    }

}
