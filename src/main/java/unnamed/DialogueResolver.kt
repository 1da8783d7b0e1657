/*
 * Looks in an HTTP response body for a dialog to show, and always returns the same response
 * unchanged.
 */
package unnamed

class DialogueResolver(dialogueFactory: DialogueFactory, val repository: DialogShower) : DialogueResolving
{
    override suspend fun resolveDialogue(response: HttpResponse, action: SuspendingActionLambda): HttpResponse {
        val body = response.body
        val dialogMessage = kotlin.runCatching {
            if (!body.isBlank()) {
                // AuthResult is tried first; if parsing throws or it has no dialog, the body is
                // parsed as PushPayload, which is kept only when its text is non-blank.
                val dialog =
                    kotlin.runCatching { GsonHelper.gson.fromJson<AuthResult>(body, ContentSerializer().type) }
                        .getOrNull()?.getDialog()
                        ?: kotlin.runCatching {
                            GsonHelper.gson.fromJson<PushPayload>(body, TariffsPanelState().type)
                        }.getOrNull()?.takeUnless { it.text().isNullOrBlank() }
                dialog?.let { SettingKeyFactory.toMessageEnvelope(SettingKeyFactory.withNewClientId(it, ChannelType.Dialogue)) }
                    ?: throw Exception()
            } else throw Exception()
        }.getOrNull()
        // A blank body, a parse failure and a missing dialog all end as null here, so nothing is
        // shown.
        if (dialogMessage != null) {
            DialogShower.show(repository, dialogMessage)
        }
        return response
    }
}
