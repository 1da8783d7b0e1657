package unnamed

/** A snackbar of [message] (showSnackbar's block; kinds 14, 15, 16, 18 as its callers pass them). */
class MessageCallback(val message: String?, val kind: Int) : (SnackDatasetBuilder) -> Unit {
    override fun invoke(builder: SnackDatasetBuilder) {
        builder.message = message
    }
}
