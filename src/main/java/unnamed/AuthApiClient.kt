/*
 * Wraps the authentication HTTP endpoints: each method builds an ApiRequest from its arguments,
 * asks the HostResolver's queryHostCandidate for the host of the endpoint path, runs the request
 * through NetworkRouter.executeWithRetry and parses the body with Gson. Both dependencies come from
 * their providers only on first use, and every method then reuses them. A parse failure is logged
 * and gives null. A parsed DTO is returned through withHttpCode, so the caller gets the response's
 * HTTP code along with its fields. sendRequestWithHeaders is the one method that returns the raw
 * HttpResponse without parsing.
 */
package unnamed

import javax.inject.Provider
import unnamed.AuthCodeError
import unnamed.AuthCodeTypeDto.AuthCodeType
import unnamed.GsonHelper as Json

class AuthApiClient(
    apiProvider: Provider<NetworkRouter>,
    configProvider: Provider<HostResolver>,
) : AuthApi {

    /**
     * Nothing is fetched from the providers at construction; LazyFactory.create wraps each one so
     * that the first .value read obtains the instance, and later reads in any method get the same
     * one.
     */
    private val apiLazy: Lazy<NetworkRouter> = LazyFactory.create { apiProvider.get() }
    private val configLazy: Lazy<HostResolver> = LazyFactory.create { configProvider.get() }

    override suspend fun sendPhoneRequest(
        phone: String,
        type: AuthCodeType,
        city: String?,
        authKey: String?,
        token: String?,
        code: String?,
        udid: String,
    ): ConfirmAuthCodeResponseDto? {
        // Optional fields are added only when non-null, so a missing value leaves its key out of
        // the map instead of mapping it to null. phone, type and udid are always present, and city
        // goes into the query instead of the body.
        val body = mutableMapOf<String, Any?>().apply {
            put("phone",      phone)
            put("type",       type.value)
            authKey?.let { put("authKey", it) }
            token?.let   { put("token",   it) }
            code?.let    { put("code",    it) }
            put("udid",       udid)
        }

        val api = apiLazy.value
        // The path template is filled with the code type's value before a host is resolved, so
        // each AuthCodeType has its own path. The city query parameter is sent only when city is
        // non-null.
        val request = Request2(
            method = HttpMethod.POST,
            url = configLazy.value.queryHostCandidate(SmsConfig.PATH.format(type.value)),
            headers = SmsConfig.HEADERS,
            query = if (city != null) mapOf("city" to city) else emptyMap(),
            body = body,
        )
        // retryCount is 0 here; requestWithOrderParams is the only method that passes 3.
        val response = api.executeWithRetry(request, retries = 0)
        // Any exception from Gson is logged through Logger.logError and turned into null by the
        // inner getOrNull, so a malformed body gives null instead of throwing.
        val parsed = runCatching {
            runCatching {
                Json.gson.fromJson<ConfirmAuthCodeResponseDto?>(response.body, PhoneTypeHolder().type)
            }.onFailure { t ->
                AppLog.logError(Json.INSTANCE, t)
            }.getOrNull()
        }.getOrNull()
        // A null parse, from a failure or a body of JSON null, returns null with no HTTP code;
        // otherwise response.code is attached to the DTO.
        return parsed?.withHttpCode(response.code)
    }

    override suspend fun requestWithOrderParams(
        phone: String?,
        type: AuthCodeType,
        params: LinkedHashMap<String, Any>?,
        locale: String?,
        smsToken: String?,
        isDefault: Boolean,
        mcc: String?,
        error: AuthCodeError?,
    ): OrderParamsResponseDto? {
        // This body is a typed DTO rather than a map. isDefault is "1" when true and
        // null otherwise, and the AuthCodeError argument named error is sent as lastError ("error").
        val body = AuthCodeRequestDto(
            locale = locale,
            phone = phone,
            type = type.value,
            smsToken = smsToken,
            isDefault = if (isDefault) "1" else null,
            lastError = error,
            mcc = mcc
        )
        val api = apiLazy.value
        // A null params map becomes an empty query; otherwise its entries are sent as query
        // parameters.
        val request = Request2(
            method = HttpMethod.POST,
            url = configLazy.value.queryHostCandidate(OrderConfig.PATH.format(type.value)),
            headers = OrderConfig.HEADERS,
            query = params.orEmpty(),
            body = body,
        )
        val response = api.executeWithRetry(request, retries = 3)
        val parsed = runCatching {
            runCatching {
                Json.gson.fromJson<OrderParamsResponseDto?>(response.body, OrderParamsTypeHolder().type)
            }.onFailure { t ->
                AppLog.logError(Json.INSTANCE, t)
            }.getOrNull()
        }.getOrNull()
        return parsed?.withHttpCode(response.code)
    }

    override suspend fun requestAuthKey(authKey: String?): AuthKeyResponseDto? {
        // The authKey parameter is always in the query, even when authKey is null.
        val params = mapOf("authKey" to (authKey ?: ""))
        val api = apiLazy.value
        val request = Request2(
            method = HttpMethod.GET,
            url = configLazy.value.queryHostCandidate(AuthKeyConfig.PATH),
            headers = AuthKeyConfig.HEADERS,
            query = params,
        )
        val response = api.executeWithRetry(request, retries = 0)
        val parsed = runCatching {
            runCatching {
                Json.gson.fromJson<AuthKeyResponseDto?>(response.body, AuthKeyTypeHolder().type)
            }.onFailure { t ->
                AppLog.logError(Json.INSTANCE, t)
            }.getOrNull()
        }.getOrNull()
        return parsed?.withHttpCode(response.code)
    }

    override suspend fun sendRequestWithHeaders(
        phone: String,
        params: Map<String, Any>,
        xFbAvailable: Boolean,
        extra: LinkedHashMap<String, Any>?,
    ): HttpResponse {
        // The order of the writes sets precedence: extra goes in first, params then overwrites
        // matching keys, and phone is written last. For example, extra {phone=a, x=1}, params
        // {x=2} and phone b give {phone=b, x=2}.
        val allParams = mutableMapOf<String, Any>().apply {
            extra?.let { putAll(it) }
            putAll(params)
            put("phone", phone)
        }
        // The flag becomes "1" or "0" and is sent as an extra header alongside the fixed
        // CallConfig.HEADERS.
        val headers = LinkedHashMap<String, String>().apply {
            put("X-FB-AVAILABLE", if (xFbAvailable) "1" else "0")
        }
        val api = apiLazy.value
        val request = Request2(
            method = HttpMethod.GET,
            url = configLazy.value.queryHostCandidate(CallConfig.PATH),
            headers = CallConfig.HEADERS + headers,
            query = allParams,
        )
        // The response is returned as is, so the caller reads the body and the code itself.
        return api.executeWithRetry(request, retries = 0)
    }

    override suspend fun confirmAuthRequest(
        phone: String,
        authReqId: String,
    ): Any? {
        // These values travel as headers together with HostConfig.HEADERS; the request sets
        // no query and no body.
        val params = mapOf("phone" to phone, "auth-req-id" to authReqId)
        val api = apiLazy.value
        val request = Request2(
            method = HttpMethod.GET,
            url = configLazy.value.queryHostCandidate(HostConfig.PATH),
            headers = HostConfig.HEADERS + params
        )
        val response = api.executeWithRetry(request, retries = 0)
        // Unlike the other calls, the result is an untyped Any? with no HTTP code attached, and a
        // parse failure gives null after logging.
        return runCatching {
            runCatching {
                Json.gson.fromJson<Any?>(response.body, ConfirmAuthTypeHolder().type)
            }.onFailure { t ->
                AppLog.logError(Json.INSTANCE, t)
            }.getOrNull()
        }.getOrNull()
    }
}
