/*
 * ChatController.openChat, moved verbatim (DECISION 2): nothing calls it (its caller would be ChatControllerAction,
 * which stands nowhere, as does FlowProvider). Left out of the build.
 */
package unnamed

class ChatControllerLeftOut {
    /**
     * The cast throws ClassCastException if component 0 is not a FlowProvider. launchIn returns at
     * once and leaves collection running in this scope.
     */
    suspend fun openChat() {
        (chatService as FlowProvider).fetchFlowValue("CHAT")
            .onEach(ChatControllerAction(this, null, 0))
            .launchIn(this)
    }
}
