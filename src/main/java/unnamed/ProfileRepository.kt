package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The signed-in user's profile as the order screen reads it (OrderViewModel), over the signed-in
 * user (SP id 108): the last sign-in answer of this run, null before one.
 */
class ProfileRepository(val user: CoroutineDispatchers) {

    fun profileFlow(): Flow<LoginResponseDto?> = user.observe()

    /** The same, as the launcher-icon scheduling (AddressSearchCoroutine 2) and TripOrderPresenter read it. */
    fun profile(): Flow<LoginResponseDto?> = profileFlow()

    /** Runs [action] on each profile change, in [owner]'s scope. */
    fun collectIn(owner: BaseViewModel, action: suspend (LoginResponseDto?) -> Unit) {
        owner.launch { profileFlow().collect { action(it) } }
    }

    /** The same for a view model on BaseCoroutine (OrderViewModel). */
    fun collectIn(owner: BaseCoroutine, action: suspend (LoginResponseDto?) -> Unit) {
        owner.launch { profileFlow().collect { action(it) } }
    }
}

/** What the order screen needs of a profile: whether it is anonymous, and the support phone offered offline. */
class OrderProfileInfo(val isAnonymous: Boolean, val supportPhone: String?, val theme: LoginResponseDto.ThemeDto? = null, val city: LoginResponseDto.CityDto? = null) {
    /** The profile's onboarding step, from the sign-in answer (SuspendStateDispatcher.initMainScreen reads it). */
    var onboarding: OnboardingStepState? = null
}

/** A sign-in answer with no auth key is an anonymous profile; the call centre is its support phone. */
fun toProfile(profile: LoginResponseDto): OrderProfileInfo =
    OrderProfileInfo(profile.authKey.isNullOrBlank(), profile.callCentre, profile.theme, profile.city).apply { onboarding = profile.onboarding }

/** No profile counts as anonymous. */
fun isAnonymous(profile: OrderProfileInfo?): Boolean = profile?.isAnonymous ?: true

fun isUserAuthorized(repository: ProfileRepository): Boolean = repository.user.isAuthorized()
