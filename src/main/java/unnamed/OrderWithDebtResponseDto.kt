/*
 * Gson-mapped order with debt, with fields named by the SerializedName JSON keys, each nullable
 * and defaulting to null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class OrderWithDebtResponseDto(
    @SerializedName("OrderId") val orderId: Long? = null,
    @SerializedName("DateCreate") val dateCreate: String? = null,
    @SerializedName("Addresses") val addresses: AddressesDto? = null,
    @SerializedName("SumDebtor") val sumDebtor: String? = null,
)
