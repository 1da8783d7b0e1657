package unnamed

/** The trip review (TripResultFlow.saveSelection: a FeedbackDto), backend method SaveReview. */
class SaveSelectionEndpoint private constructor(path: String) : ApiEndpoint5(path) {
    companion object {
        @JvmField val ENDPOINT = SaveSelectionEndpoint("SaveReview")
    }
}
