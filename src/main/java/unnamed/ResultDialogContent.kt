package unnamed

/** Fills an error dialog from a (title, message) pair (PaymentAccountObservers 6: the binding error), with one Ok button. */
class ResultDialogContent(val kind: Int, private val content: Pair<*, *>, private val host: Any?) : (AlertDialogBuilder2) -> Any? {
    override fun invoke(builder: AlertDialogBuilder2): Any? {
        builder.title(content.first?.toString() ?: "")
        builder.message(content.second?.toString() ?: "")
        builder.buttons.positive((host as android.content.Context).getString(com.pyaterochka.client.R.string.Ok), null)
        return Unit
    }
}
