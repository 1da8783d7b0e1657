/*
 * Pairs a resource request with a string value; hashCode combines only the request id's hash,
 * times 31, with the value's hash.
 */
package unnamed

data class ResourceEntry(val request: ResourceRequest, val value: String) : ResourceResult {

    override fun hashCode(): Int {
        val requestHash = request.id.hashCode() * 31
        return value.hashCode() + requestHash
    }

    override fun toString(): String {
        return "Resource(request=" + request + ", value=" + value + ")"
    }
}
