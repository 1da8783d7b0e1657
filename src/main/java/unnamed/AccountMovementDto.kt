/*
 * A Gson-mapped account movement. Every field is nullable, and the JSON key
 * operationTypeDescription fills description.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AccountMovementDto(
    @field:SerializedName("bonusSum")
    val bonusSum: String? = null,
    @field:SerializedName("sum")
    val sum: String? = null,
    @field:SerializedName("date")
    val date: String? = null,
    @field:SerializedName("operationTypeDescription")
    val description: String? = null,
    @field:SerializedName("spending")
    val spending: Boolean? = null
)
