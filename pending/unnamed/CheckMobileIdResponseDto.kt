package unnamed

/**
 * Both fields default to null, so either may be missing.
 */
data class CheckMobileIdResponseDto(
    @i57("ResultCode")
    val resultCode: Int? = null,
    @i57("AuthKey")
    val authKey: String? = null
)
