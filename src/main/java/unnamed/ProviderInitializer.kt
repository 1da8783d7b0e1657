package unnamed

/**
 * The lazies of VoipCallLayoutBinding's first constructor (the scheduled-notification side, SP 303):
 * index k resolves the k-th provider it was given (its info lazy, index 3, is the NotificationStorage
 * provider, the fourth argument).
 */
class ProviderInitializer(private val owner: VoipCallLayoutBinding, private val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> (owner.acceptButton as LocationSource).get()
        1 -> (owner.rejectButton as LocationSource).get()
        2 -> (owner.dialpadButton as LocationSource).get()
        3 -> (owner.muteButton as LocationSource).get()
        4 -> (owner.speakerButton as LocationSource).get()
        else -> (owner.endCallButton as LocationSource).get()
    }
}
