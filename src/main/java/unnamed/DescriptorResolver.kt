package unnamed

/**
 * The phone screen's reading of the signed-in answer (PhoneAuthViewModel2: whether the promo code field
 * always shows, meta.enabled). The answer the tree's backend sends carries no such meta, so none:
 * the field follows the promo code alone. Written from its use.
 */
object DescriptorResolver {
    class Meta(val enabled: Boolean?)

    class Descriptor(val meta: Meta?) {
        /** ActionHandler2.checkAvailability's name for the same flags. */
        val config: Meta get() = meta ?: Meta(null)
        /** CallbackHub.checkEnabled's name for them. */
        val options: Meta get() = config
    }

    @Suppress("UNUSED_PARAMETER")
    fun resolve(answer: Any?): Descriptor? = null
}
