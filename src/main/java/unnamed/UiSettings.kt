package unnamed

import com.google.gson.annotations.SerializedName

/** How a tariff shows in the extended tariff list (TaxiTariff.UiSettings, TariffOptionsViewModel). */
data class UiSettings(
    @SerializedName("Subtitle")
    val subtitle: String? = null,
    @SerializedName("Options")
    val options: List<String>? = null,
    @SerializedName("Color")
    val color: String? = null
)
