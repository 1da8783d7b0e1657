package unnamed

import kotlinx.coroutines.flow.Flow

/*
 * The sources PaymentMethodsViewModel is built over, with the members it and its blocks call.
 * Written from their uses (nothing in the first commit holds them under another name).
 */

/** Whether the backend can be reached now: an empty list with a failed check shows ProgramErrorMsg (ConnectivityMonitor). */
interface CancellationChecker {
    fun check(): Boolean
}

/** The rider's Kaspro wallet (null: the wallet is not offered; WalletRepository). */
interface SbpRepository {
    fun observeWallet(): Flow<KasproWalletState?>
}

enum class KasproWalletStatus { REGISTERED, NOT_REGISTERED }

/** The wallet as the payment list reads it: only its registration status. */
data class KasproWalletState(val status: KasproWalletStatus)

/** The status of a wallet the rider has not registered yet (the list offers "LocalRegisterKaspro"). */
val WalletNotRegistered = KasproWalletStatus.NOT_REGISTERED

/** The rider's promo offers; an active BINDING offer is shown before a payment method is added (PromoRepository). */
interface PaymentMethodsUseCase {
    fun observeOffers(): Flow<List<PromoItem>?>
}

enum class PromoType { BINDING }

data class PromoItem(val type: PromoType, val isActive: Boolean)

/**
 * The rider's payment methods: [dispatcher] emits each loaded list, [refresh] loads it again (false when
 * the load fails; the list arrives through [dispatcher]), [requestBinding] asks for the page that adds a
 * method of the type (Success holds a WebViewRequest). PaymentsRepository.
 */
interface CardsUseCase {
    fun dispatcher(): Flow<List<PaymentMethod>?>

    suspend fun refresh(): Boolean

    suspend fun requestBinding(type: PaymentMethodType): CalculationResult
}

/** The rider's profile as the binding check reads it, and the profile fields a place of check still needs. */
interface FlowProvider {
    fun observeProfile(): Flow<ProfileSummary?>

    /** The fields [placeOfCheck] still needs filled, or null when the profile is complete. */
    suspend fun checkRequiredProfile(placeOfCheck: String): AccountState?

    /** The profile flow under the name TariffsViewModel reads it by: the tariffs reload for each new profile (inferred). */
    fun current(): Flow<ProfileSummary?> = observeProfile()
}

/** The profile's details the binding reads: whether a method needs the profile confirmed first. */
data class ProfileDetails(val settings: ProfileSettings?)

/** The profile's settings: a confirmation needed before binding a method; whether prices show (CoroutineTripLoader 7). */
data class ProfileSettings(val confirmationRequired: Boolean, val showPrices: Boolean = false)

/** An unconfirmed profile needs confirming before a payment method is bound. */
fun ProfileSummary.toProfileDetails(): ProfileDetails = ProfileDetails(ProfileSettings(!isConfirmed))

/** The analytics the payment list reports its banner to: the app's event tracker (its analytics). */
typealias Preferences2 = AppEventTracker

/** Held by PaymentMethodsViewModel; nothing calls a member (PaymentsRepository: the accounts' bonuses). */
interface CashbackRepository

/** Held by PaymentMethodsViewModel and OrderViewModel2; nothing calls a member: the settings preferences. */
typealias SettingsRepository = PreferenceStore

/** Held by PaymentMethodsViewModel; nothing calls a member: the app's preference store. */
typealias Preferences = PreferencesStore

/** Held by PaymentMethodsViewModel; nothing calls a member: the app's log. */
typealias LoggingHandler = AppLog

/** The payment list's profile checks: AppComponent.lazyTripSources() (the Hello's required fields by place of check). */
typealias ProfileChecks = LazyTripSources

/** The profile fields a place of check (a screen or an action) still needs; the required-profile screen shows them. */
data class AccountState(
    val placeOfCheck: String,
    val title: String,
    val fields: List<RequiredProfileField>,
    val showBackButton: Boolean,
)

/** The required-profile screen's argument (EXTRA_INFO) for [state]. */
fun toRequiredProfileInfo(state: AccountState): RequiredProfileInfo =
    RequiredProfileInfo(state.placeOfCheck, state.title, state.fields, state.showBackButton)

/** What the payment list hands its panel when a method needs the rider's identity or CPF first. */
data class PaymentMethodsPanelResult(val identity: IdentityCheck, val paymentMethod: PaymentMethodDto?)

/**
 * needsConfirmation: the identity screen opens with [requirements] (its "extraIdentityRequirements"); else
 * the CPF screen, skippable when the requirements allow a skip.
 */
data class IdentityCheck(val needsConfirmation: Boolean, val requirements: IdentityRequirementsParcel) {
    val skipAvailable: Boolean get() = requirements.skipAvailable
}
