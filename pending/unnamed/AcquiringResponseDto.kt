/*
 * Maps an acquiring response's JSON keys to nullable fields that default to null, so any subset
 * can be given.
 */
package unnamed

data class AcquiringResponseDto(
	@field:JsonName("FormUrl") val formUrl: String? = null,
	@field:JsonName("Inside") val inside: Boolean? = null,
	@field:JsonName("PostParameter") val postParameter: String? = null,
	@field:JsonName("ErrorMessage") val errorMessage: String? = null,
	@field:JsonName("ErrorCode") val errorCode: Int? = null
)
