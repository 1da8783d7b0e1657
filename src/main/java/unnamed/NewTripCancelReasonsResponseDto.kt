/*
 * Gson model for a trip-cancel-reasons response: a title, categories that each hold cancel types
 * with an id and name, and buttons with text, code and an accent flag. Every field is nullable, so
 * a key absent from the JSON leaves null and callers must handle that.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class NewTripCancelReasonsResponseDto(
    @SerializedName("Success") val success: Boolean? = null,
    @SerializedName("CancelCategories")
    val cancelCategories: List<CategoryDto>? = null,
    @SerializedName("Title")
    val title: String? = null,
    @SerializedName("Buttons")
    val buttons: List<ButtonDto>? = null
) {
    data class CancelTypeDto(
        @SerializedName("Id") val id: Int? = null,
        @SerializedName("Name") val name: String? = null
    )

    data class CategoryDto(
        @SerializedName("CategoryName")
        val categoryName: String? = null,
        @SerializedName("CancelTypes")
        val cancelTypes: List<CancelTypeDto>? = null
    )

    data class ButtonDto(
        @SerializedName("Text")
        val text: String? = null,
        @SerializedName("Code")
        val code: String? = null,
        @SerializedName("IsAccent")
        val isAccent: Boolean? = null
    )
}
