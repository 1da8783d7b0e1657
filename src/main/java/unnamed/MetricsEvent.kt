/*
 * Records a named event with a data map and a time in milliseconds.
 */
package unnamed

data class MetricsEvent(
    val eventName: String,
    val eventData: Map<String, Any?>,
    val eventTime: Long
) {

    /**
     * Stamps the event with the current wall-clock time from System.currentTimeMillis.
     */
    constructor(eventName: String, eventData: Map<String, Any?>) : this(
        eventName = eventName,
        eventData = eventData,
        eventTime = System.currentTimeMillis()
    )

    // eventTime does not take part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MetricsEvent) return false
        if (eventName != other.eventName) return false
        if (eventData != other.eventData) return false
        return true
    }

    /**
     * Built from the same two fields as equals, so events that differ only in eventTime share a
     * hash and compare equal.
     */
    override fun hashCode(): Int = eventData.hashCode() + eventName.hashCode() * 31

    override fun toString(): String =
        "MetricsEvent(eventName='$eventName', eventData=$eventData, eventTime=$eventTime)"
}
