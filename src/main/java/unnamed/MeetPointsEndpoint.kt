package unnamed

/**
 * The backend method of a route point's meet points (PointUseCase.load, which the meet-point panel's
 * view model runs at its start): a path of our own, as the first commit names none.
 */
class MeetPointsEndpoint private constructor(path: String) : ApiEndpoint5(path) {
    companion object {
        @JvmField
        val MEET_POINTS = MeetPointsEndpoint("MeetPoints")
    }
}
