/*
 * Identifies a marker to remove by its tag alone; toString prints that tag.
 */
package unnamed

data class RemoveIconMarker(
    val tag: String
) : MarkerItem {

    override fun toString(): String {
        return "RemoveIconMarker(tag=$tag)"
    }
}
