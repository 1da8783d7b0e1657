package unnamed

/** The kind of a [Trip], read from its "Type" field: a taxi order or a short joint (intercity) trip. */
enum class TripType {
    COMMON_TRIP,
    SHORT_JOINT_TRIP,
    UNKNOWN,
}
