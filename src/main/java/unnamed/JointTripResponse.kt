package unnamed

/** A joint trip's route answer: its point and distance. */
data class JointTripResponse(
    val data: Data? = null
) {
    data class Data(
        val point: JointTripRoutePoint? = null,
        val distance: Int? = null
    )
}
