package unnamed

// Services the order view model is handed and holds, with no member called yet.

interface OrderScreenConfig

interface AddressInteractor

interface MessagesRepository

interface AccountManager

interface PushTokenRepository

interface PromoCodeRepository

interface ReferralRepository

interface DeeplinkHandler

interface AuthRepository

/** Clears the loaded tariffs when the user is anonymous (OrderViewModel.start). */
interface TariffsRepository {
    fun reset()
}
