/*
 * Holds a top-up method's code, name and types. Each field is annotated with SerializedName and its key
 * string. equals and hashCode compare all three fields.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class TopUpMethodDto {

    @SerializedName("Code")
    val code: String? = null

    @SerializedName("Name")
    val name: String? = null

    @SerializedName("Types")
    val types: List<TopUpMethodType>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TopUpMethodDto) return false
        if (code != other.code) return false
        if (name != other.name) return false
        if (types != other.types) return false
        return true
    }

    /**
     * Nulls count as 0, and the 31 multiplier keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        var result = code?.hashCode() ?: 0
        result = result * 31 + (name?.hashCode() ?: 0)
        result = result * 31 + (types?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "KasproTopUpMethodDto(code=$code, name=$name, types=$types)"
    }
}
