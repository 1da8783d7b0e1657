package unnamed

import com.google.gson.annotations.SerializedName

/** One ticket of the GetTickets answer; every field may be missing. */
data class TicketDto(
    @SerializedName("Id") val id: Long? = null,
    @SerializedName("BaseId") val baseId: Long? = null,
    @SerializedName("StatusId") val statusId: Int? = null,
    @SerializedName("Status") val statusString: String? = null,
    @SerializedName("Comment") val comment: String? = null,
    @SerializedName("CountSlaves") val countSlaves: Int? = null,
    @SerializedName("SlaveCount") val slaveCount: Int? = null,
    @SerializedName("CreationDate") val creationDate: String? = null,
    @SerializedName("Type") val type: Int? = null,
    @SerializedName("Text") val text: String? = null,
    @SerializedName("Tariff") val tariff: String? = null,
    @SerializedName("TariffIcon") val tariffIcon: String? = null,
    @SerializedName("TenantId") val tenantId: Long? = null,
    @SerializedName("IsClosed") val isClosed: Boolean? = null,
)
