/*
 * A Gson response holding a delivery time, which defaults to 0 when missing.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class TariffCategoryDeliveryTimeResponse (
    @SerializedName("time")
    var time: Int = 0
)
