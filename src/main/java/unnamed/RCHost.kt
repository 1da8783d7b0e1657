/*
 * Gson-mapped host settings: a host name list, a base id and a locale, each nullable.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class RCHost(
    @field:SerializedName("hosts") val hosts: List<String>? = null,
    @field:SerializedName("id_base") val idBase: Int? = null,
    @field:SerializedName("locale") val locale: String? = null
)
