/*
 * MarkerItem data class carrying the tag of a circle to remove.
 */
package unnamed

data class RemoveCircleMarker(@JvmField val tag: String) : MarkerItem
