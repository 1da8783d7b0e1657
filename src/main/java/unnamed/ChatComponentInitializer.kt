package unnamed

/** ChatController's lazy components: resolves the controller's provider of [slot] on first use. */
class ChatComponentInitializer(private val controller: ChatController, private val slot: Int) : () -> Any? {
    override fun invoke(): Any? = controller.component(slot)
}
