package unnamed

/** A dialog button's click action; kind 6 (DispatchLambda 15's confirm button) runs [action]. */
class ConfirmLambda(private val kind: Int, private val action: () -> Any?) : suspend () -> Unit {
    override suspend fun invoke() {
        action()
    }
}
