/*
 * Submits a form's fields through the client and skips, without any signal, forms whose fields are
 * null.
 */
package unnamed

public class IntercityRequestSender(@JvmField val client: TripResultFlow) {
    public suspend fun sendRequest(state: RequestForm) {
        val formData = state.fields
        if (formData == null) {
            return
        }
        client.submitForm(formData)
    }
}
