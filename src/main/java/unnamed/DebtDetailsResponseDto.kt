/*
 * Gson response whose JSON "Orders" array maps to orders; orders is null when the key is absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class DebtDetailsResponseDto(
    @SerializedName("Success") val success: Boolean? = null,
    @SerializedName("Orders") val orders: List<OrderWithDebtResponseDto>? = null
): ApiResponseBase()
