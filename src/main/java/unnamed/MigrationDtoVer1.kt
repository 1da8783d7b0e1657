/*
 * Holds an event's uuid, name and data map. Equality and hashCode use all three fields.
 */
package unnamed

/**
 * @property uuid event uuid
 * @property eventName event name
 * @property eventData event data
 */
class MigrationDtoVer1(
    val eventData: Map<*, *>,
    val uuid: String,
    val eventName: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MigrationDtoVer1) return false

        if (uuid != other.uuid) return false
        if (eventName != other.eventName) return false
        // Maps compare by content, so separate maps with the same entries count as equal.
        return eventData == other.eventData
    }

    /**
     * Each step multiplies the running value by 31 before adding the next field's hash. This keeps
     * the field order in the result and matches the fields checked in equals.
     */
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + eventName.hashCode()
        result = 31 * result + eventData.hashCode()
        return result
    }

    /**
     * The uuid is printed wrapped in a MetricsEventUuid(value=...) label.
     */
    override fun toString(): String {
        return "MigrationDtoVer1(uuid=MetricsEventUuid(value=$uuid), eventName=$eventName, eventData=$eventData)"
    }
}
