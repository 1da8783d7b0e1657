package unnamed

/** HelloSender's required fields step; no first-commit class found (SP id 291). */
class RatingFlow(
    private val ratingState: LocationSource,
) {
    fun update(fields: List<RequiredProfileField>) {
        (ratingState.value as RatingState).requiredFields.value = fields
    }
}
