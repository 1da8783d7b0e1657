package unnamed

/** Looks in a response for a dialog to show and hands the response on (DialogueResolver; inferred from it). */
interface DialogueResolving {
    suspend fun resolveDialogue(response: HttpResponse, action: SuspendingActionLambda): HttpResponse
}
