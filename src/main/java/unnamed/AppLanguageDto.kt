/*
 * Gson-mapped language entry; each property reads the capitalized key in its annotation and stays
 * null when absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AppLanguageDto(
    @SerializedName("Name")
    val name: String? = null,
    @SerializedName("ServerCode")
    val serverCode: String? = null,
    @SerializedName("LanguageCode")
    val languageCode: String? = null,
    @SerializedName("CountryCode")
    val countryCode: String? = null
)
