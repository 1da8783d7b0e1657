/*
 * PaymentRepository's backend calls that no file calls (createPayment,
 * fetchAccount, fetchAccounts, updateBinding), moved here verbatim so the rest compiles: their
 * endpoint constants and answers (PaymentEndpoint, BindingEndpoint,
 * BankCardBindingResponse, AccountEndpoint, AccountEntity, UpdateBindingResponse, HttpPost) exist
 * nowhere in the tree (lead's DECISION 2). Left out of the build (see the README's list of pending
 * files).
 */
package unnamed

import com.google.gson.reflect.TypeToken

internal class PaymentRepositoryLeftOut(
    val client: NetworkRouter,
    val serializer: HostResolver
) {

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
