package unnamed

/*
 * Services the order view model is handed and holds, with no member called: the app graph's classes of
 * those roles (ScreenViewModelFactory 220 hands the graph's instances).
 */

/** The screen's system parameters (the service screen's serviceConfig()). */
typealias OrderScreenConfig = GetBooleanSystemParameterUseCase

/** The address search over the backend (SP: addressRemoteSourceProvider). */
typealias AddressInteractor = PoiSearchClient

/** The chat's messages (SP 248). */
typealias MessagesRepository = ChatMessagesLoader

/** The signed-in account's data (SP 33). */
typealias AccountManager = AccountRepository

/** The push token (SP 272; DeviceInfoReporter names it so too). */
typealias PushTokenRepository = MapStyleLoader

/** The promo codes (SP 223). */
typealias PromoCodeRepository = PromoRepository

/** The referral links (SP 356). */
typealias ReferralRepository = ReferralHelper

/** The app links (SP 351). */
typealias DeeplinkHandler = DeepLinkHandler

/** The sign-in requests (SP 338). */
typealias AuthRepository = AuthRemoteSource

/** Clears the loaded tariffs when the user is anonymous (OrderViewModel.start). */
interface TariffsRepository {
    fun reset()
}
