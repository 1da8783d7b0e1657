/*
 * Gson model holding a nullable ResultCode integer and AuthKey string.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CheckMobileIdResponseDto(
    @SerializedName("ResultCode")
    val resultCode: Int? = null,
    @SerializedName("AuthKey")
    val authKey: String? = null
)
