package unnamed

import com.google.gson.annotations.SerializedName as FieldName

/**
 * Every field defaults to null, so missing keys deserialize as null. sumDebtor stays a String.
 */
data class OrderWithDebtResponseDto(
    @FieldName("OrderId") val orderId: Long? = null,
    @FieldName("DateCreate") val dateCreate: String? = null,
    @FieldName("Addresses") val addresses: AddressesDto? = null,
    @FieldName("SumDebtor") val sumDebtor: String? = null,
)
