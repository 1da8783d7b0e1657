/*
 * Wraps the payment, tariff, binding and account endpoints as suspend calls that share one path.
 * serializer.queryHostCandidate() turns the endpoint path into a URL, an HttpRequest is built with
 * that endpoint's headers, and client.executeWithRetry() sends it. The body is parsed with
 * GsonHelper.gson into the expected type, and a parse failure is logged and yields null instead of
 * throwing. The three collaborators come from providers resolved lazily, and fetchAccount alone
 * returns the raw HttpResponse.
 * The calls no file makes stand in PaymentRepositoryLeftOut.kt.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import unnamed.AcquiringResponseDto as BankCardPreauthorization
import kotlinx.coroutines.flow.MutableStateFlow
import javax.inject.Provider as LocationSource

class PaymentRepository @JvmOverloads constructor(
    serviceProvider: LocationSource<DataSource>,
    clientProvider: LocationSource<NetworkRouter>,
    serializerProvider: LocationSource<HostResolver>,
    /** The signed-in rider's session, whose key the binding requests carry (AppComponent.paymentMethodsSource sets it). */
    private val authProvider: LocationSource<AuthStorage>? = null,
) {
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

    suspend fun createPaymentByMethod(method: PaymentMethodKind): BankCardPreauthorization? {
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
                GsonHelper.gson.fromJson<BankCardPreauthorization>(
                    response.body,
                    object : TypeToken<BankCardPreauthorization>() {}.type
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
}
