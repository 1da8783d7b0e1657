/*
 * Gson-mapped calculation warning holding a button label, details header and details content, each
 * nullable.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CalculationWarningDto(
    @field:SerializedName("ButtonName") val buttonName: String? = null,
    @field:SerializedName("DetailsHeader") val detailsHeader: String? = null,
    @field:SerializedName("DetailsContent") val detailsContent: String? = null
)
