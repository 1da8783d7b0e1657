package unnamed

/**
 * A snackbar's content block that shows an error text (ProfileFragment.handleError, kind 14: the
 * error's message or the network-problems string), as ActionFunction 27 fills it from an exception.
 */
class ErrorAction(private val message: String, private val kind: Int) : (SnackDatasetBuilder) -> Unit {
    override fun invoke(builder: SnackDatasetBuilder) {
        builder.message = message
    }
}
