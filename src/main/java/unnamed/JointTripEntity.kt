/*
 * Holds a joint trip's id, optional creation time and trip JSON, with value equality and hashing
 * over all three fields; the no-argument constructor gives an empty id and nulls.
 */
package unnamed

class JointTripEntity(
    val createTimestamp: Long?,
    val id: String,
    val tripJson: String?
) {
    constructor() : this(null, "", null)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JointTripEntity) return false
        if (id != other.id) return false
        if (createTimestamp != other.createTimestamp) return false
        if (tripJson != other.tripJson) return false
        return true
    }

    override fun hashCode(): Int {
        // Null fields add 0: with both nullable fields null the result is 31 * 31 * id.hashCode(),
        // that is 961 times the id hash.
        var result = id.hashCode()
        result = 31 * result + (createTimestamp?.hashCode() ?: 0)
        result = 31 * result + (tripJson?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "JointTripEntity(id=$id, createTimestamp=$createTimestamp, tripJson=$tripJson)"
    }
}
