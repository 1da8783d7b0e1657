/*
 * Maps an acquiring response's JSON keys to nullable fields that default to null, so any subset
 * can be given.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AcquiringResponseDto(
	@field:SerializedName("FormUrl") val formUrl: String? = null,
	@field:SerializedName("Inside") val inside: Boolean? = null,
	@field:SerializedName("PostParameter") val postParameter: String? = null,
	@field:SerializedName("ErrorMessage") val errorMessage: String? = null,
	@field:SerializedName("ErrorCode") val errorCode: Int? = null
)
