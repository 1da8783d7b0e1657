package unnamed

internal class InvokeCoroutine(private val host: EditTextConfig<Any>) {

    /**
     * Calling the instance directly forwards to host.onShow and suspends until it returns.
     */
    suspend operator fun invoke() {
        return host.onShow()
    }
}
