/*
 * Wraps the payment, tariff, binding and account endpoints as suspend calls that share one path.
 * serializer.queryHostCandidate() turns the endpoint path into a URL, an HttpRequest is built with
 * that endpoint's headers, and client.executeWithRetry() sends it. The body is parsed with
 * GsonHelper.gson into the expected type, and a parse failure is logged and yields null instead of
 * throwing. The three collaborators come from providers resolved lazily, and fetchAccount alone
 * returns the raw HttpResponse.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import unnamed.AcquiringResponseDto
import kotlinx.coroutines.flow.MutableStateFlow
import javax.inject.Provider

class PaymentRepository @JvmOverloads constructor(
    serviceProvider: Provider<DataSource>,
    clientProvider: Provider<NetworkRouter>,
    serializerProvider: Provider<HostResolver>,
    /** The signed-in rider's session, whose key the binding requests carry (AppComponent.paymentMethodsSource sets it). */
    private val authProvider: Provider<AuthStorage>? = null,
) : RemoteApi {
    /** The default card's change under the name RemoteGateway.requestWithResult (kind 1) calls it. */
    override suspend fun request(accountId: Int, bindingId: Long?) = updateBinding(accountId, bindingId)

    /**
     * Each provider's get() runs at most once, on first access, and later calls reuse the result.
     */
    val service: DataSource by lazy {
        serviceProvider.get()
    }
    val client: NetworkRouter by lazy {
        clientProvider.get()
    }
    val serializer: HostResolver by lazy {
        serializerProvider.get()
    }
    val locations: MutableStateFlow<List<GeoPoint>> = MutableStateFlow(emptyList())

    suspend fun createPaymentByMethod(method: PaymentMethodKind): AcquiringResponseDto? {
        val networkRouter = client
        val url = serializer.queryHostCandidate(PaymentMethodEndpoint.CREATE.path)
        // At most one flag is sent: SBP gives sbp=1, PIX gives pix=1 and DEFAULT sends none.
        val params = buildMap<String, String?> {
            put("authKey", authProvider?.get()?.loadSession()?.authKey)
            when (method) {
                PaymentMethodKind.SBP -> put("sbp", "1")
                PaymentMethodKind.PIX -> put("pix", "1")
                PaymentMethodKind.DEFAULT -> {}
            }
        }
        val request = Request2(
            method = HttpMethod.GET,
            url = url,
            query = params,
            headers = PaymentMethodEndpoint.CREATE.headers
        )
        val response: HttpResponse = networkRouter.executeWithRetry(request, 0)
        return runCatching {
            val parsed = runCatching {
                GsonHelper.gson.fromJson<AcquiringResponseDto>(
                    response.body,
                    object : TypeToken<AcquiringResponseDto>() {}.type
                )
            }
            parsed.exceptionOrNull()?.let { GsonHelper.logError(it) }
            parsed.getOrNull()
        }.getOrNull()
    }

    /**
     * Sends a POST whose body map holds only the filters given, and returns tariffs keyed by the
     * response's string keys.
     */
    suspend fun fetchTariffs(
        carId: Long?, tariffsId: List<Long?>?,
        types: List<Int?>?
    ): MutableMap<String?, TariffResponse>? {
        val postData = LinkedHashMap<String, Any>()
        if (carId != null) {
            postData.put("id", carId.toString())
        }
        if (tariffsId != null) {
            postData.put("tariffs", tariffsId)
        }
        // An empty types list is dropped like null, but an empty tariffsId list is still sent, so
        // with tariffsId = [] and types = [] the body is {tariffs=[]}, plus id when carId is set.
        val safeTypes = types?.takeIf(List<*>::isNotEmpty)
        if (safeTypes != null) {
            postData.put("types", safeTypes)
        }
        val networkRouter = client
        val url = serializer.queryHostCandidate(TariffEndpoint.FETCH.path)
        val request = Request2(
            method = HttpMethod.POST,
            url = url,
            body = postData,
            headers = TariffEndpoint.FETCH.headers
        )
        val response: HttpResponse = networkRouter.executeWithRetry(request, 0)
        return runCatching {
            val parsed = runCatching {
                GsonHelper.gson.fromJson<MutableMap<String?, TariffResponse>?>(
                    response.body,
                    object : TypeToken<MutableMap<String?, TariffResponse>?>() {}.type
                )
            }
            parsed.exceptionOrNull()?.let { GsonHelper.logError(it) }
            parsed.getOrNull()
        }.getOrNull()
    }

    suspend fun removeBinding(cardType: Int, bindingId: Long?): List<BankCardBindingResponse?>? {
        val networkRouter = client
        val url = serializer.queryHostCandidate(BindingEndpoint.REMOVE.path)
        // bindingId.toString() on null yields the text "null", so unlike updateBinding this call
        // always sends a bindingId, and cardType goes out under the accountId key.
        val params = linkedMapOf(
            "accountId" to cardType.toString(),
            "bindingId" to bindingId.toString(),
            "authKey" to authProvider?.get()?.loadSession()?.authKey
        )
        val request = Request2(
            method = HttpMethod.GET,
            url = url,
            query = params,
            headers = BindingEndpoint.REMOVE.headers
        )
        val response: HttpResponse = networkRouter.executeWithRetry(request, 0)
        return runCatching {
            val parsed = runCatching {
                GsonHelper.gson.fromJson<MutableList<BankCardBindingResponse?>?>(
                    response.body,
                    object : TypeToken<MutableList<BankCardBindingResponse?>?>() {}.type
                )
            }
            parsed.exceptionOrNull()?.let { GsonHelper.logError(it) }
            parsed.getOrNull()
        }.getOrNull()
    }

    /**
     * guid goes into the query map even when null, and sum is sent exactly as given, with no
     * formatting or validation here.
     */
    suspend fun createPayment(sum: String, guid: String?): Payment? {
        val networkRouter = client
        val url = serializer.queryHostCandidate(PaymentEndpoint.CREATE.path)
        val request = Request2(
            method = HttpMethod.GET,
            url = url,
            query = linkedMapOf("sum" to sum, "guid" to guid),
            headers = PaymentEndpoint.CREATE.headers
        )
        val response: HttpResponse = networkRouter.executeWithRetry(request, 0)
        // Parse errors are logged and end in a null result
        return runCatching {
            // The same two-level pattern recurs below: the inner runCatching captures Gson
            // failures so they can be logged, and the outer one also maps anything thrown while
            // logging to null.
            val parsed = runCatching {
                GsonHelper.gson.fromJson<Payment>(response.body, object : TypeToken<Payment>() {}.type)
            }
            parsed.exceptionOrNull()?.let { GsonHelper.logError(it) }
            parsed.getOrNull()
        }.getOrNull()
    }

    /**
     * The id fills the placeholder in the path template through String.format, and the response
     * comes back unparsed, so status and body checks fall to the caller.
     */
    suspend fun fetchAccount(id: Int): HttpResponse {
        val networkRouter = client
        val url = serializer.queryHostCandidate(
            String.format(
                AccountEndpoint.FETCH.path,
                id.toString()
            )
        )
        val request = Request2(
            method = HttpMethod.GET,
            url = url,
            headers = AccountEndpoint.FETCH.headers
        )
        return networkRouter.executeWithRetry(request, 0)
    }

    /**
     * Entries of the parsed list may themselves be null, as the declared type allows.
     */
    suspend fun fetchAccounts(): List<AccountEntity?>? {
        val networkRouter = client
        val url = serializer.queryHostCandidate(AccountsEndpoint.FETCH.path)
        val request = Request2(
            method = HttpMethod.GET,
            url = url,
            headers = AccountsEndpoint.FETCH.headers
        )
        val response: HttpResponse = networkRouter.executeWithRetry(request, 0)
        return runCatching {
            val parsed = runCatching {
                GsonHelper.gson.fromJson<MutableList<AccountEntity?>?>(
                    response.body,
                    object : TypeToken<MutableList<AccountEntity?>?>() {}.type
                )
            }
            parsed.exceptionOrNull()?.let { GsonHelper.logError(it) }
            parsed.getOrNull()
        }.getOrNull()
    }

    suspend fun updateBinding(cardType: Int, bindingId: Long?): UpdateBindingResponse? {
        // Despite its name, this map goes out as query params of a GET.
        val postData = LinkedHashMap<String, Any>()
        postData.put("accountId", cardType.toString())
        authProvider?.get()?.loadSession()?.authKey?.let { postData.put("authKey", it) }

        // A null bindingId is left out rather than sent, so the request then carries only
        // accountId.
        if (bindingId != null) {
            postData.put("bindingId", bindingId.toString())
        }
        val networkRouter = client
        val url = serializer.queryHostCandidate(SetDefaultBankCardAction.SET_DEFAULT_BANK_CARD.path)
        val request = Request2(
            method = HttpMethod.GET,
            url = url,
            query = postData,
            headers = SetDefaultBankCardAction.SET_DEFAULT_BANK_CARD.headers
        )
        val response: HttpResponse = networkRouter.executeWithRetry(request, 0)
        return runCatching {
            val parsed = runCatching {
                GsonHelper.gson.fromJson<UpdateBindingResponse>(
                    response.body,
                    object : TypeToken<UpdateBindingResponse>() {}.type
                )
            }
            parsed.exceptionOrNull()?.let { GsonHelper.logError(it) }
            parsed.getOrNull()
        }.getOrNull()
    }
}
