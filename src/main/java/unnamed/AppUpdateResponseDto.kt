/*
 * Gson-mapped app update response. Every field is nullable and defaults to null, so missing JSON
 * keys stay null; three property names differ from their JSON keys.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AppUpdateResponseDto(
    @SerializedName("header")
    val title: String? = null,
    @SerializedName("details")
    val description: String? = null,
    @SerializedName("imageUrl")
    val imageUrl: String? = null,
    @SerializedName("updateUrl")
    val updateUrl: String? = null,
    @SerializedName("canSkip")
    val canSkip: Boolean? = null,
    @SerializedName("buttonText")
    val updateButtonTitle: String? = null
) : AccountResponse {
    // DataSourceRepository kind 7 reads the answer as an AccountResponse: the update URL is its id (an
    // answer without one offers no update) and its link, the button its name, canSkip its isActive.
    override fun accountId() = updateUrl
    override fun name() = updateButtonTitle
    override fun title() = title
    override fun description() = description
    override fun isActive() = canSkip
    override fun link() = updateUrl
}
