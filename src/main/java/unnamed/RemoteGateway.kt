package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import unnamed.DependencyLookup as CacheProvider
import unnamed.DependencyLookup as CodeProvider
import unnamed.DependencyLookup as ErrorProvider
import unnamed.DependencyLookup as ListProvider
import unnamed.DependencyLookup as OffsetProvider
import unnamed.DependencyLookup as RetryProvider
import unnamed.DependencyLookup as ThrottleProvider
import unnamed.DependencyLookup as TimeoutProvider
import unnamed.LoginResponseDto as ImportDto
import unnamed.LinkHandler as ImportRepository
import unnamed.EventBus as SubmitApi

/**
 * kind picks the delegate, and each method casts delegate.value to a fixed type. Calling a method
 * on a gateway whose delegate is another type throws ClassCastException.
 */
class RemoteGateway(
    provider: LocationSource,
    @JvmField val kind: Int,
) {

    // The dependency resolved lazily depends on which kind of gateway this is.
    @JvmField
    val delegate: Lazy<Any?> = when (kind) {
        // The provider is built only on first access to delegate.value. Unknown kinds fall back to
        // the kind 0 factory.
        0 -> lazy(ProviderFactory(provider, 0))
        1 -> lazy(ProviderFactory(provider, 2))
        2 -> lazy(OffsetProvider(provider, 21))
        3 -> lazy(TimeoutProvider(provider, 23))
        4 -> lazy(RetryProvider(provider, 9))
        5 -> lazy(RetryProvider(provider, 21))
        6 -> lazy(CacheProvider(provider, 3))
        7 -> lazy(CacheProvider(provider, 9))
        8 -> lazy(ThrottleProvider(provider, 5))
        9 -> lazy(ServiceProvider(provider, 18))
        10 -> lazy(ListProvider(provider, 1))
        11 -> lazy(CodeProvider(provider, 12))
        12 -> lazy(CodeProvider(provider, 26))
        13 -> lazy(ErrorProvider(provider, 11))
        14 -> lazy(ErrorProvider(provider, 26))
        else -> lazy(ProviderFactory(provider, 0))
    }

    /** The outgoing-call check (PhoneAuthViewModel.checkOutgoingCall): whether the call for [authKey] confirmed the number; the delegate is the sign-in API (inferred). */
    suspend fun checkAvailability(authKey: String): OutgoingCallCheck =
        OutgoingCallCheck(runCatching { (delegate.value as AuthApi).sendRequestWithHeaders("", mapOf("authKey" to authKey), false, null).isSuccessful() }.getOrDefault(false))

    /**
     * Only a non-null response with success exactly true is a Success. A null success counts as
     * failure, and the exception message may be null.
     */
    suspend fun requestWithResult(authType: Int, token: Long?): CalculationResult {
        val response = (delegate.value as RemoteApi).request(authType, token)
        return if (response != null && response.success == true) {
            Success(response)
        } else {
            Failure(Exception(response?.message))
        }
    }

    suspend fun submitRequest(id: Long, text: String?): CalculationResult {
        // Kind 0 uses submit, and every other kind uses submitAlt.
        val response = when (kind) {
            0 -> (delegate.value as SubmitApi).submit(id, text)
            else -> (delegate.value as SubmitApi).submitAlt(id, text)
        }
        return if (response != null) {
            Success(response)
        } else {
            Failure(null)
        }
    }

    fun importJson(json: String?) {
        // Null or blank input is ignored. Decode or parse failures are logged and nothing is
        // saved.
        if (json.isNullOrBlank()) return
        try {
            val text = String(TextDecoder.decode(TextDecoder.DEFAULT, json), Charsets.UTF_8)
            val dto = Gson().fromJson(text, TypeToken.get(ImportDto::class.java)) as ImportDto
            (delegate.value as ImportRepository).save(dto)
        } catch (throwable: Exception) {
            logError(throwable)
        }
    }

    /**
     * Returns a NetResult (kind 7's list of recent messages stands in RemoteGatewayLeftOut.kt).
     */
    suspend fun loadRecentEntries(): Any {
        return when (kind) {
            else -> {
                val response = (delegate.value as RemoteApi).fetchProfile()
                if (response != null) {
                    Success(
                        DetailsInfo(
                            title = response.title.orEmpty(),
                            subtitle = response.subtitle.orEmpty(),
                            description = response.description.orEmpty()
                        )
                    )
                } else {
                    Failure(null)
                }
            }
        }
    }
}
