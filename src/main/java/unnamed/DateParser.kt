package unnamed

/**
 * The signed-in answer's switches as PremiumProgramViewModel.handleDeepLink (options: a signed-out rider
 * is sent to sign in from a promo link) and TariffGroupRepository (settings) read them. The answer the
 * tree's backend sends carries no such switches, so none. Written from their uses.
 */
object DateParser {
    class Options(val isEnabled: Boolean)

    class Parsed(val options: Options) {
        val settings: Options get() = options
    }

    @Suppress("UNUSED_PARAMETER")
    fun parse(answer: Any?): Parsed? = null
}
