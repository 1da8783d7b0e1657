/*
 * Carries route adapter options: a place id and delivery summary from the constructor, plus
 * allowedChangesResponse. equals compares only these three values, while hashCode and toString
 * also include five constant flags that are the same for every instance.
 */
package unnamed


import unnamed.DeliveryInfo
class RouteAdapterOptions(
    val placeId: Int? = null,
    val deliveryInfo: DeliveryInfo? = null
) {
    /**
     * It has no initializer value other than null and nothing assigns it, so it is null on every
     * instance.
     */
    val allowedChangesResponse: RouteOptions? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is RouteAdapterOptions) {
            if ((placeId != other.placeId)
                || (allowedChangesResponse != other.allowedChangesResponse)
                || (deliveryInfo != other.deliveryInfo)
            ) {
                return false
            }
        } else {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Calling hashCode() on a null Int? returns 0, so a missing placeId does not throw.
        var result = placeId.hashCode()
        result = 31 * result + allowedChangesResponse.hashCode()
        result = 31 * result + deliveryInfo.hashCode()
        // Every instance adds the same constant Boolean hashes, so equal objects still get equal
        // hash codes.
        result = 31 * result + false.hashCode()
        result = 31 * result + true.hashCode()
        result = 31 * result + false.hashCode()
        result = 31 * result + true.hashCode()
        result = 31 * result + false.hashCode()
        return result
    }

    override fun toString(): String =
            "RouteAdapterOptions(" +
            "placeId=$placeId, " +
            "allowedChangesResponse=$allowedChangesResponse, " +
            "deliveryInfo=$deliveryInfo, " +
            "createOrder=false, " +
            "useDragAndDrop=true, " +
            "canDragFirstAndEmptyPoints=false, " +
            "enableCommentByDefault=true, " +
            "alwaysShowPointCity=false" +
            ")"
}
