/*
 * Wraps the profile and confirmation HTTP calls for one user. The three dependencies are resolved
 * lazily, and each request method then resolves an endpoint path through the HostResolver and runs
 * it with the NetworkRouter. The JSON body is parsed into a typed result, and any failure is
 * turned into null. Only loadProfile publishes its result to resultFlow, so collectors never see
 * what the other calls return. updateProfile first turns the Profile into a form map and may
 * rewrite the birth date.
 */
package unnamed

import com.priravik.priravik.struct.SuccessMessageResponse

import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow

class UserRepository(
    configSource: LocationSource,
    clientSource: LocationSource,
    resolverSource: LocationSource,
) {
    /**
     * Each dependency is fetched from its LocationSource only through LazyFactory.create, and not
     * when the repository is built, so nothing is looked up before a request reads .value.
     */
    val config: Lazy<AppInfoProvider> = LazyFactory.create { configSource.get() as AppInfoProvider }

    val httpClient: Lazy<NetworkRouter> = LazyFactory.create { clientSource.get() as NetworkRouter }

    val signer: Lazy<HostResolver> = LazyFactory.create { resolverSource.get() as HostResolver }

    /**
     * Starts as null and is written only by loadProfile, which also emits null when parsing fails.
     */
    val resultFlow = MutableStateFlow<Profile?>(null)

    suspend fun sendConfirmationCode(code: String): Any? {
        val userId = config.value.userId()
        val client = httpClient.value
        // The user id from config is put into the endpoint path with String.format before the URL
        // is resolved.
        val url = signer.value.queryHostCandidate(String.format(SendConfirmationCodeEndpoint.path, userId))
        val bodyForm: LinkedHashMap<String, String> =
            if (code.isBlank()) LinkedHashMap() else linkedMapOf("ConfirmationCode" to code)
        val response = client.executeWithRetry(
            Request2(
                method = HttpMethod.POST,
                url = url,
                body = bodyForm,
                headers = SendConfirmationCodeEndpoint.headers,
            ),
            0,
        )
        // The outer runCatching silently covers a failure while reading the body, and the inner
        // one logs only parse errors. Both paths return null.
        return runCatching {
            val json = response.body
            runCatching<Any?> { GsonHelper.gson.fromJson(json, SuccessMessageTypeToken().type) }
                .onFailure { GsonHelper.logError(it) }
                .getOrNull()
        }.getOrNull()
    }

    /**
     * Uses a fixed path with no user id, and the result is emitted before it is returned.
     */
    suspend fun loadProfile(): Profile? {
        val client = httpClient.value
        val url = signer.value.queryHostCandidate(LoadProfileEndpoint.path)
        val response = client.executeWithRetry(
            Request2(
                method = HttpMethod.GET,
                url = url,
                query = mapOf("authKey" to config.value.authKey()),
                headers = LoadProfileEndpoint.headers,
            ),
            0,
        )
        val profile = runCatching {
            val json = response.body
            runCatching<Profile?> { GsonHelper.gson.fromJson(json, ProfileResponseType().type) }
                .onFailure { GsonHelper.logError(it) }
                .getOrNull()
        }.getOrNull()
        // Emitting null here replaces any profile that was published earlier.
        resultFlow.emit(profile)
        return profile
    }

    /**
     * Sends a POST with no form body and the user id in the path.
     */
    suspend fun requestConfirmation(): Any? {
        val userId = config.value.userId()
        val client = httpClient.value
        val url = signer.value.queryHostCandidate(String.format(RequestConfirmationEndpoint.path, userId))
        val response = client.executeWithRetry(
            Request2(
                method = HttpMethod.POST,
                url = url,
                headers = RequestConfirmationEndpoint.headers,
            ),
            0,
        )
        return runCatching {
            val json = response.body
            runCatching<Any?> { GsonHelper.gson.fromJson(json, SuccessMessageTypeToken().type) }
                .onFailure { GsonHelper.logError(it) }
                .getOrNull()
        }.getOrNull()
    }

    /**
     * A null profile gives an empty form, but the request is still sent.
     */
    suspend fun updateProfile(profile: Profile?, actionContext: String): UpdateProfileResult? {
        val map: MutableMap<String, String> = LinkedHashMap()
        var str: String? = profile?.birth
        val birth = str
        // Dates containing mapped characters are normalized and rewritten as dd.MM.yyyy
        if (Locale.getDefault().language == "fa" && birth != null) {
            // The rewrite runs only in the Persian locale and when birth contains an Arabic-Indic
            // digit. Otherwise birth is sent unchanged.
            if (birth.any { it in ArabicDigits.arabicDigits.keys }) {
                runCatching {
                    // Pieces that are not numbers are dropped. A null result from normalize
                    // becomes an empty list, which fails the size check.
                    val list: List<Int> = ArabicDigits.normalizeDigits(birth)
                        ?.split('.')
                        ?.mapNotNull { it.toIntOrNull() }
                        ?: emptyList()
                    // Parts past the third are ignored. With fewer than three, such as "5.3", the
                    // result is null and the original birth string is kept.
                    if (list.size >= 3) {
                        val calendar: Calendar = PersianDate(list[0], list[1], list[2]).toGregorian()
                        // Calendar fields 5, 2 and 1 are DAY_OF_MONTH, MONTH (zero-based, hence
                        // +1) and YEAR, so March 5, 1990 becomes "05.03.1990".
                        String.format(
                            Locale.ROOT,
                            "%02d.%02d.%04d",
                            calendar[5], calendar[2] + 1, calendar[1]
                        )
                    } else {
                        null
                    }
                }.onFailure {
                    // A thrown error is logged and leaves str as the original birth value.
                    AppLog.logError(this, it)
                }.getOrNull()?.let {
                    str = it
                }
            }
        }
        // Name, surname, patronymic and email are sent even when empty. Only identityCard and sex
        // skip empty strings.
        str?.let {
            map["birth"] = it
        }
        profile?.name?.let {
            map["name"] = it
        }
        profile?.surname?.let {
            map["surname"] = it
        }
        profile?.patronymic?.let {
            map["patronymic"] = it
        }
        profile?.email?.let {
            map["email"] = it
        }
        profile?.emailSubscription?.let {
            map["emailSubscription"] = it.toInt().toString()
        }
        profile?.identityCard?.let { str ->
            if (str.isNotEmpty()) {
                map["identityCard"] = str
            }
        }
        profile?.sex?.let { str ->
            if (str.isNotEmpty()) {
                map["sex"] = str
            }
        }
        profile?.withoutPatronymic?.let {
            map["withoutPatronymic"] = it.toString()
        }
        profile?.portraitPhotoId?.let {
            // The keys are case-sensitive as written, and these two begin with an uppercase
            // letter, unlike the others.
            map["PortraitPhotoId"] = it
        }
        profile?.identityCardPhotoId?.let {
            map["IdentityCardPhotoId"] = it
        }
        val client = httpClient.value
        val url = signer.value.queryHostCandidate(UpdateProfileEndpoint.path)
        val response = client.executeWithRetry(
            Request2(
                method = HttpMethod.POST,
                url = url,
                query = mapOf("actionContext" to actionContext, "authKey" to config.value.authKey()),
                body = map,
                headers = UpdateProfileEndpoint.headers,
            ),
            0,
        )
        // The parsed UpdateProfileResult is returned but not emitted to resultFlow.
        return runCatching {
            val json = response.body
            runCatching<UpdateProfileResult?> {
                GsonHelper.gson.fromJson(json, UpdateProfileResponseType().type)
            }
                .onFailure { GsonHelper.logError(it) }
                .getOrNull()
        }.getOrNull()
    }

    // the profile screen's confirmed deletion; the answer's Success tells whether the account is gone.
    suspend fun deleteProfile(): SuccessMessageResponse? {
        val url = signer.value.queryHostCandidate(DeleteProfileEndpoint.path)
        val response = httpClient.value.executeWithRetry(
            Request2(method = HttpMethod.POST, url = url, headers = DeleteProfileEndpoint.headers),
            0,
        )
        return runCatching { GsonHelper.gson.fromJson(response.body, SuccessMessageResponse::class.java) }.getOrNull()
    }
}
