/*
 * Holds a picture reference as an optional URL plus an integer resource id, compared by value.
 */
package unnamed

class PictureUrlOrResource(url: String?, resourceId: Int) {
    val url: String? = url
    val resourceId: Int = resourceId

    override fun equals(other: Any?): Boolean {
        return when {
            // Identical references return true at once; otherwise both url (null equals null) and
            // resourceId must match.
            this !== other -> if (other !is PictureUrlOrResource) {
                    false
                } else {
                    if (this.url != other.url) {
                        false
                    } else {
                        this.resourceId == other.resourceId
                    }
                }
            else -> true
        }
    }

    override fun hashCode(): Int {
        return ((this.url?.hashCode() ?: 0) * 31) + this.resourceId.hashCode()
    }

    override fun toString(): String {
        return "PictureUrlOrResource(url=${this.url}, resourceId=${this.resourceId})"
    }

}
