/*
 * Menu click record whose hashCode and toString put timestamp first; equals is still the generated
 * one over all three fields, so hashCode stays consistent with it.
 */
package unnamed

public data class MenuClickItemEntity(
    public val type: String,
    public val cityId: Int,
    public val timestamp: Long,
) {
    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        result = result * 31 + type.hashCode()
        return result * 31 + cityId.hashCode()
    }

    override fun toString(): String = "MenuClickItemEntity(timestamp=$timestamp, type=$type, cityId=$cityId)"
}
