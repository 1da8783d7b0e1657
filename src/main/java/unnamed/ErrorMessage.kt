package unnamed

/** A snackbar showing [message] (PaymentHistoryFragment's error, ScreenStateHandler 21). */
class ErrorMessage(private val message: String, private val kind: Int) : (SnackDatasetBuilder) -> Unit {
    override fun invoke(builder: SnackDatasetBuilder) {
        builder.message = message
    }
}
