/*
 * Pairs a tag with a MetricsEvent as a value key: keys are equal only when both fields match, and
 * the hash combines both.
 */
package unnamed

class RequestKey(val tag: String, val source: MetricsEvent) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RequestKey

        if (tag != other.tag) return false
        if (source != other.source) return false

        return true
    }

    override fun hashCode(): Int {
        var result = tag.hashCode()
        result = 31 * result + source.hashCode()
        return result
    }
}
