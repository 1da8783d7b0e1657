/*
 * Calling an instance passes Unit to the host's onShow and suspends until it returns.
 */
package unnamed

class InvokeCoroutine(private val host: EditTextConfig) {

    suspend operator fun invoke() {
        return host.onShow(Unit)
    }
}
