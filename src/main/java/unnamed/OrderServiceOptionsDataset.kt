/*
 * Groups options, blocked options, other option settings and a visibility query into one value
 * that is compared, hashed and printed field by field.
 */
package unnamed

class OrderServiceOptionsDataset(
    @JvmField val options: List<*>?,
    @JvmField val blockedOptions: List<*>?,
    @JvmField val otherOptions: OtherOptionsSettings?,
    @JvmField val orderObject: VisibilityQuery,
) {
    override operator fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OrderServiceOptionsDataset) {
            return false
        }
        // Lists are compared with their own equals, so lists with equal elements in the same order
        // match even when they are different instances.
        if (options != other.options) {
            return false
        }
        if (blockedOptions != other.blockedOptions) {
            return false
        }
        if (otherOptions != other.otherOptions) {
            return false
        }
        if (orderObject != other.orderObject) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Null fields count as 0: with all three nullable fields null and an orderObject hash of
        // 5, the result is ((0 * 31 + 0) * 31 + 0) * 31 + 5 = 5.
        var result: Int = (options?.hashCode() ?: 0) * 31
        result = (result + (blockedOptions?.hashCode() ?: 0)) * 31
        result = (result + (otherOptions?.hashCode() ?: 0)) * 31
        return orderObject.hashCode() + result
    }

    override fun toString(): String {
        return "OrderServiceOptionsDataset(options=$options, blockedOptions=$blockedOptions, otherOptions=$otherOptions, orderObject=$orderObject)"
    }
}
