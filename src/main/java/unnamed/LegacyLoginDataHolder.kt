package unnamed

/**
 * The signed-in user's login data as the user flow last gave it (SwitchingProvider id 345, which
 * keeps it filled from the Hello answer). Screens read it as legacyLoginDataHolder, and as
 * FeatureFlags: its switches are the server's system parameters (the keys the first commit reads there too:
 * AddressSearchCallbacks, TariffSearchStateBuilder); its configuration holds card binding alone, the parameter the
 * rest of the app reads (ALLOW_CARDS_BINDING); neither the Hello answer nor the parameters say what the configuration's
 * other switches and the address list settings are made of, so they stay unset.
 */
class LegacyLoginDataHolder(private val systemParameters: GetBooleanSystemParameterUseCase) : FeatureFlags {
    @Volatile
    var loginData: TimeValue? = null

    /** The login data as the order screen's profile (CoroutineTripLoader 6 reads its currency). */
    val profile: TimeValue? get() = loginData

    /** The rider's display settings (CoroutineTripLoader 7); none stored yet. */
    var profileSettings: ProfileSettings? = null
    fun getSettings(): ProfileSettings? = profileSettings

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = systemParameters.getBoolean(key, defaultValue)

    override fun getConfig(): FeatureConfig? = FeatureConfig(isCardBindingEnabled = getBoolean("ALLOW_CARDS_BINDING", false))

    override fun addressListSettings(): AddressListSettings? = null

    /**
     * The bindings load ScopeHolder.requestBinding asks for: card [cardId] of user [userId]. The Hello
     * answer carries no bindings, so the last request is kept for the next answer.
     */
    @Volatile
    var bindingsRequest: Pair<Int, Long>? = null

    fun loadBindings(cardId: Int, userId: Long) {
        bindingsRequest = cardId to userId
    }
}
