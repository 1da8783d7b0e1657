/*
 * Holds five nullable strings read from JSON keys (level, color, header, description and image
 * URL), each null until set, compared, hashed and printed by value.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class DemandIndicatorDto {

    @field:SerializedName("Level")
    val level: String? = null

    @field:SerializedName("Color")
    val color: String? = null

    @field:SerializedName("Header")
    val header: String? = null

    @field:SerializedName("Description")
    val description: String? = null

    @field:SerializedName("ImageUrl")
    val imageUrl: String? = null

    /**
     * Two indicators are equal only when all five fields match, with two nulls counting as equal.
     */
    override operator fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is DemandIndicatorDto) {
            return false
        } else {
            val dto: DemandIndicatorDto = other
            if (this.level != dto.level) {
                return false
            } else if (this.color != dto.color) {
                return false
            } else if (this.header != dto.header) {
                return false
            } else if (this.description != dto.description) {
                return false
            } else {
                return this.imageUrl == dto.imageUrl
            }
        }
    }

    override fun hashCode(): Int {
        // Null fields count as 0: with only level set and its hash at 2, the result is 2 * 31 * 31
        // * 31 * 31 = 1847042.
        var result = (level?.hashCode() ?: 0) * 31
        result = (result + (color?.hashCode() ?: 0)) * 31
        result = (result + (header?.hashCode() ?: 0)) * 31
        result = (result + (description?.hashCode() ?: 0)) * 31
        return result + (imageUrl?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "DemandIndicatorDto(level=$level, color=$color, header=$header, description=$description, imageUrl=$imageUrl)"
    }
}
