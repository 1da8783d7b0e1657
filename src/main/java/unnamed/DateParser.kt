package unnamed

/**
 * The signed-in answer's switches as PremiumProgramViewModel.handleDeepLink (options: a signed-out rider
 * is sent to sign in from a promo link) and TariffGroupRepository (settings: the tariff cards' info icon) read
 * them. The answer carries the tariff switch (LoginResponseDto.tariffInfoEnabled, key inferred); no promo switch
 * stands in it, so that one is off. Written from their uses.
 */
object DateParser {
    class Options(val isEnabled: Boolean)

    class Parsed(val options: Options, val settings: Options)

    fun parse(answer: Any?): Parsed? =
        (answer as? LoginResponseDto)?.let { Parsed(Options(false), Options(it.tariffInfoEnabled == true)) }
}
