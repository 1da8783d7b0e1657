/*
 * Request body that Gson writes as a Contexts array of objects, each with one Action string.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class GetBannersBodyDto(
    @SerializedName("Contexts") val contexts: List<GetBannersBodyActionDto>
) {
    data class GetBannersBodyActionDto(
        @SerializedName("Action") val action: String
    )
}
