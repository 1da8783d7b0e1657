/*
 * Response model carrying a nullable list of call types under the CallTypes key.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import unnamed.ApiResponseBase as BaseResponse

internal class CallTypesResponseDto : BaseResponse() {
    @SerializedName("CallTypes")
    var callTypes: List<CallTypeDto?>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CallTypesResponseDto) return false

        // Equality looks only at callTypes and ignores BaseResponse state.
        return callTypes == other.callTypes
    }

    override fun hashCode(): Int {
        return callTypes?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "CallTypesResponseDto(" + "callTypes=" + callTypes + ")"
    }
}
