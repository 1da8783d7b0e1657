/*
 * Turns a login response into stored session and profile state, and decides whether a login
 * request must be sent again with a different reason. sendUser passes a user's phone, key and city
 * to sendLogin, which adds the configured codes, runs the request through the login handler and
 * wraps the parsed response as Success or Failure. sendHello writes credentials, profile fields,
 * required fields and, when allowed, the regional phone, then runs post-login processing.
 * sendWithHost looks at the same response and returns the request relabelled "city" or
 * "LoginHost", or null. Every collaborator is lazy, so each is created only when first read.
 */
package unnamed

import com.priravik.domain.model.auth.login.exception.LoginEmptyException
import unnamed.RequestLoginDataset as LoginRequestDataset
import java.net.URI
import java.util.Locale
import java.util.Objects
import java.util.concurrent.CancellationException
import okhttp3.HttpUrl.Companion.toHttpUrl
import unnamed.HostResolver as HostRepository
import unnamed.HostResolverImpl as HostRepositoryImpl
import unnamed.CityListFlow
import unnamed.CityObserverFlow
import unnamed.RatingFlow
import unnamed.ReviewFlow
import unnamed.ReviewObserver
import unnamed.SuspendingItemProcessor as PostLoginProcessor
import unnamed.CredentialsStore as AuthData

// written from sendHello's use. The answer's phone is kept per region only when it has one.
private fun shouldSavePhone(info: TimeValue): Boolean = !info.phone.isNullOrEmpty()

/**
 * Each source is read lazily and cast to the type its field names, so nothing is
 * resolved at construction.
 */
class HelloSender(
    sessionStoreSource: LocationSource,
    loginHandlerSource: LocationSource,
    tripLoggerSource: LocationSource,
    hostResolverSource: LocationSource,
    itemProcessorSource: LocationSource,
    authHolderSource: LocationSource,
    credentialsSource: LocationSource,
    sessionHolderSource: LocationSource,
    profileUpdaterSource: LocationSource,
    trackerSource: LocationSource,
    listUpdaterSource: LocationSource,
    settingsSource: LocationSource,
) {
    private val sessionStore: Lazy<LogScope> = LazyFactory.create { sessionStoreSource.get() as LogScope }
    private val loginHandler: Lazy<LoginHandler> = LazyFactory.create { loginHandlerSource.get() as LoginHandler }
    private val tripLogger: Lazy<ActiveOrderHolder> = LazyFactory.create { tripLoggerSource.get() as ActiveOrderHolder }
    private val hostResolver: Lazy<HostRepository> = LazyFactory.create { hostResolverSource.get() as HostRepository }
    private val authHolder: Lazy<CityObserverFlow> = LazyFactory.create { authHolderSource.get() as CityObserverFlow }
    private val credentialsStore: Lazy<AuthData> = LazyFactory.create { credentialsSource.get() as AuthData }
    private val sessionHolder: Lazy<CityListFlow> = LazyFactory.create { sessionHolderSource.get() as CityListFlow }
    private val itemProcessor: Lazy<PostLoginProcessor> = LazyFactory.create { itemProcessorSource.get() as PostLoginProcessor }
    private val profileUpdater: Lazy<ReviewFlow> = LazyFactory.create { profileUpdaterSource.get() as ReviewFlow }
    private val listUpdater: Lazy<RatingFlow> = LazyFactory.create { listUpdaterSource.get() as RatingFlow }
    private val tracker: Lazy<ReviewObserver> = LazyFactory.create { trackerSource.get() as ReviewObserver }
    private val settings: Lazy<BannerFlow> = LazyFactory.create { settingsSource.get() as BannerFlow }

    /**
     * Steps run in order, and a failure part way leaves earlier stores written and skips the rest;
     * any error except cancellation is logged and swallowed, while CancellationException is
     * rethrown so coroutine cancellation still propagates.
     */
    suspend fun sendHello(loginInfo: TimeValue) {
        try {
            val currentSession = sessionHolder.value
            val mCredentialsStore = credentialsStore.value
            val loadCredentials = mCredentialsStore.loadCredentials()
            val phone = loginInfo.phone ?: ""
            // The auth key is kept only when host checking is enabled; otherwise, like a missing
            // phone, it is stored as an empty string.
            val authKey = if (loginInfo.hostCheckEnabled) loginInfo.authKey else null
            val resolvedAuthKey = authKey ?: ""
            val location = loginInfo.location
            val loginLocation = location
            val loginCity = loginInfo.callCentre
            // copy keeps every other field of the loaded credentials unchanged.
            val login = loadCredentials.copy(
                phone = phone,
                idPhone = loginInfo.userId,
                authKey = resolvedAuthKey,
                callCentre = loginCity,
                location = loginLocation,
            )
            val authStorage = currentSession.authStorage.value
            authStorage.storeSessionSuspend(login)
            tracker.value.flush()
            val mProfileUpdater = profileUpdater.value
            // A blank base object, so any profile field not set in the copy below is reset to
            // empty or false instead of keeping an earlier value.
            val clearUser = ProfileUpdate(
                "", "", "", "", "", false, "", false, "", "", false, "", "",
                false, false, false, false, false,
            )
            val firstName: String? = loginInfo.firstName
            val lastName: String? = loginInfo.lastName
            val middleName: String? = loginInfo.middleName
            val email: String? = loginInfo.email
            val mPhone: String? = loginInfo.contactPhone
            val preferences = loginInfo.preferences
            // A flag counts as set only when it equals exactly 1, so 0 and 2 both give false.
            val rememberPhone = preferences.primaryFlag == 1
            val rememberEmail = preferences.secondaryFlag == 1
            val rememberMiddleName = preferences.tertiaryFlag == 1
            val autologinEnabled: Boolean = loginInfo.rememberMe
            val byPhoneSession: Boolean = preferences.notify
            val updateValue = clearUser.copy(
                lastName = lastName,
                firstName = firstName,
                middleName = middleName,
                email = email,
                contactPhone = mPhone,
                rememberPhone = rememberPhone,
                birthDate = loginInfo.birthDate,
                gender = loginInfo.gender,
                nickname = loginInfo.nickname,
                rememberEmail = rememberEmail,
                rememberMiddleName = rememberMiddleName,
                autologinEnabled = autologinEnabled,
                byPhoneSession = byPhoneSession,
            )
            mProfileUpdater.update(updateValue)
            listUpdater.value.update(loginInfo.requiredFields)
            // This call passes the raw authKey, not the key filtered by hostCheckEnabled that was
            // stored above.
            if (shouldSavePhone(loginInfo)) {
                val authStorage1 = authHolder.value.authStorage.value
                authStorage1.savePhoneForRegion(
                    loginInfo.phone,
                    loginInfo.secondaryPhone,
                    loginInfo.authKey,
                )
            }
            // Post-login processing runs last, after the session, profile and required fields are
            // stored.
            itemProcessor.value.processAll()
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            AppLog.logError(this, e)
        }
    }

    suspend fun sendUser(
        user: User,
        reason: String,
    ): CalculationResult {
        val phone = user.phone
        val authKey = user.authKey
        val location = user.location
        // cityId is null when the user has no location.
        val cityId = location?.userId
        return sendLogin(phone, authKey, cityId, reason)
    }

    suspend fun sendLogin(
        phone: String,
        authKey: String,
        cityId: Int?,
        reason: String,
    ): CalculationResult {
        val settingsState = settings.value
        val settingsValue = settingsState.config.value
        val codes = settingsValue.codes
        val stateCurrencies = codes.toList()
        val dataset = LoginRequestDataset(phone, authKey, cityId, reason, stateCurrencies)
        val handler = loginHandler.value
        // Requires the bound handler to be LoginHandlerImpl; any other implementation makes the
        // cast throw, and sendLogin has no catch.
        val loginRequest = (handler as LoginHandlerImpl).performLogin(
            dataset,
            SessionFlowCoroutine(this, null, 24),
            SuspendTaskLambda4(this, null, 3),
        )
        // A null response stays null and becomes a Failure carrying LoginEmptyException.
        val loginHosts = loginRequest?.let(ViewUtils::toTimeValue)
        // Tracking runs for both outcomes; on Failure an empty currency code is tracked.
        return (loginHosts?.let(::Success) ?: Failure(LoginEmptyException("Empty login")))
            .also { tripLogger.value.track(loginHosts?.currencyCode ?: "", "CURRENCY") }
    }

    /**
     * Returns the request with a new reason when it should be retried, or null when no retry is
     * needed or any non-cancellation error occurs.
     */
    suspend fun sendWithHost(loginInfo: TimeValue, request: LoginRequestDataset): LoginRequestDataset? {
        return try {
            val location = loginInfo.location
            val loginLocation = location
            val city = loginInfo.city
            val currentHost = loginInfo.loginHost
            // Example: selected location userId 5 and city cityId 7 gives true; a userId of 0 or a
            // missing city gives false.
            val isSelectedCityChanged = loginLocation != null && loginLocation.userId > 0 &&
                city != null && loginLocation.userId != city.cityId
            // Example: reason "login", a known city and no location with a positive userId gives
            // true; reason "city" always gives false, so a request already relabelled is not
            // relabelled again.
            val shouldSelectCallCenter = "city" != request.reason && city != null &&
                (!(loginLocation != null && loginLocation.userId > 0) ||
                    isSelectedCityChanged && !loginInfo.preferences.skipHostCheck)
            // Hosts inside the internal domain are never re-checked.
            val isLocalHost = if (sessionStore.value.isEnabled(FeatureToggle.LOCAL_HOSTS) == true) {
                val candidate = (hostResolver.value as HostRepositoryImpl).queryHostCandidate("")
                var host = ""
                try {
                    // Lowercasing with Locale.ROOT keeps the comparison independent of the device
                    // language; a parse failure is logged and counts as not local.
                    val normalized = candidate.lowercase(Locale.ROOT)
                    val uriHost = URI(Objects.requireNonNull(normalized)).host
                    if (uriHost != null) {
                        host = uriHost
                    }
                    // Matches the domain itself or any subdomain: "a.intranet.example" is true,
                    // "badintranet.example" is false.
                    host == "intranet.example" || host.endsWith(".intranet.example")
                } catch (e: Throwable) {
                    AppLog.logError(this, e)
                    false
                }
            } else {
                false
            }
            // Reachability is checked only when no city switch is pending, the host is not local,
            // host checking is on and the host is non-blank; the host needs an update only when
            // the check fails.
            val needsHostUpdate = if (!shouldSelectCallCenter && !isLocalHost &&
                loginInfo.hostCheckEnabled && currentHost.isNotBlank()
            ) {
                !(hostResolver.value as HostRepositoryImpl).checkHostReachable(currentHost)
            } else {
                false
            }
            if (shouldSelectCallCenter) {
                val selectedCity = city!!
                val resolver = hostResolver.value as HostRepositoryImpl
                // The cache is reset to the selected city with host and confirmation unknown, then
                // the cached host is cleared, so the retried request picks a host for that city.
                resolver.hostCacheEntry = HostCacheEntry(
                    isHostConfirmed = null,
                    cachedHost = null,
                    cityId = selectedCity.cityId,
                    cityName = selectedCity.cityName,
                )
                resolver.clearCachedHost()
                request.withReason("city")
            } else if (needsHostUpdate) {
                val resolver = hostResolver.value as HostRepositoryImpl
                val normalized = resolver.normalizeHostUrl(currentHost)
                val resolved = try {
                    // toHttpUrl throws IllegalArgumentException for a malformed URL, which is
                    // mapped to null here.
                    normalized.toHttpUrl()
                } catch (e: IllegalArgumentException) {
                    null
                }
                // Remember the host only when it forms a valid URL.
                val saved = if (resolved != null) {
                    resolver.cachedHostUrl = normalized
                    // The normalized host is written both to the resolver field and to preferences
                    // under "last_checked_host".
                    resolver.messaging.get().put(PreferenceKey("last_checked_host"), normalized)
                    true
                } else {
                    false
                }
                // An unreachable host that cannot be saved yields null, so no retry is requested.
                if (saved) request.withReason("LoginHost") else null
            } else {
                null
            }
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            AppLog.logError(this, e)
            null
        }
    }
}
