package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Gson model of one carrier of a tariff (TaxiTariff.Carriers), the one an order holds in
 * OrderData.carrier. The carriers panel lists title, subtitle and a price by id; priority 1 marks
 * the tariff's default carrier (TariffGroupRepository.resolveCarrierOption), and with carrier
 * selection on the order's services are the carrier's.
 */
data class SelectedInfo(
    @SerializedName("Id")
    val id: Int? = null,
    @SerializedName("Title")
    val title: String? = null,
    @SerializedName("Subtitle")
    val subtitle: String? = null,
    @SerializedName("Priority")
    val priority: Int? = null,
    @SerializedName("Services")
    val services: List<VisibilityHolder>? = null,
    // The price text the tariff category row shows for the selected ride (TariffCategoryAdapter).
    @SerializedName("Description")
    val description: String? = null,
) {
    // The order draft's callers read the fields through these names.
    fun id() = id
    fun carrierId() = id
    fun services() = services
}
