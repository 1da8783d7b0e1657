package unnamed

/**
 * Shows a message the app made or received (PushNotifier: a push, or a dialog by its show type).
 * DialogueResolver and SharedHelper call it through the static [Companion.show].
 */
interface DialogShower {
    suspend fun show(envelope: MessageEnvelope)

    companion object {
        @JvmStatic
        suspend fun show(shower: DialogShower, message: MessageEnvelope) = shower.show(message)
    }
}
