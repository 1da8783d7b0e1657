/*
 * Sends a Request2 over one of two HTTP clients and returns an HttpResponse. executeWithRetry is
 * the entry point: it passes the request through every RequestInterceptor, sends it with
 * sendRequest, then lets each ResponseInterceptor transform the response, repeating the whole
 * chain on failure. sendRequest picks sendViaOkHttp or sendViaNativeClient from the request
 * options. Each of those turns a Request2 into its client's call and back into an HttpResponse.
 * Clients, retry policy and interceptor lists are all fetched from providers rather
 * than held directly.
 */
package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeoutCapability
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HeadersBuilder
import io.ktor.http.HeadersSingleImpl
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod as HttpVerb
import io.ktor.http.content.OutgoingContent
import io.ktor.http.content.PartData.BinaryItem
import io.ktor.http.content.PartData.FormItem
import io.ktor.http.encodeURLParameter
import io.ktor.http.takeFrom
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.InternalAPI
import javax.inject.Provider
import kotlinx.coroutines.delay
import kotlinx.coroutines.CancellationException
import kotlin.reflect.typeOf

/**
 * Routes requests by strategy.
 */
class NetworkRouter(
    val httpClientProvider: Provider<HttpClient>,

    val apiServiceProvider: Provider<NativeHttpClient>,

    val retryPolicyProvider: Provider<RetryPolicy>,

    preprocessorsSource: Provider<List<RequestInterceptor>>,
    postprocessorsSource: Provider<List<ResponseInterceptor>>,
) {
    /**
     * The source is read inside the lambda given to LazyFactory, and executeWithRetry takes value
     * on every call.
     */
    val preprocessors: Lazy<List<RequestInterceptor>> =
        LazyFactory.create { preprocessorsSource.get() }

    val postprocessors: Lazy<List<ResponseInterceptor>> =
        LazyFactory.create { postprocessorsSource.get() }

    // Unsuccessful responses are retried with the original request after a one second pause
    suspend fun executeWithRetry(
        request: Request2,
        retries: Int = 0
    ): HttpResponse = try {
        var currentRequest = request
        var currentRetries = retries

        // Interceptors run in list order, each receiving the previous one's output.
        for (preprocessor in preprocessors.value) {
            currentRequest = preprocessor.intercept(currentRequest)
        }

        var response = sendRequest(currentRequest)

        for (postprocessor in postprocessors.value) {
            // A response interceptor may resend a request through this lambda, which goes straight
            // to sendRequest, so preprocessors are not applied to that resend.
            response = postprocessor.intercept(response) { retried -> sendRequest(retried) } ?: response
        }

        // With retries = 2, a request that keeps failing is sent three times with two one-second
        // pauses, and the last attempt's result is returned. Interceptors run again on every
        // attempt because the unprocessed request is passed down.
        if (!response.isSuccessful() && currentRetries > 0) {
            delay(1000L)
            executeWithRetry(request, currentRetries - 1)
        } else {
            // The retry policy callback sees only the final response, never a failed attempt that
            // is about to be retried.
            retryPolicyProvider.get().callback.onResult(response)
            response
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        AppLog.error(this, e)
        if (retries > 0) {
            delay(1000L)
            executeWithRetry(request, retries - 1)
        } else {
            HttpResponse(
                0,
                "",
                Request2(HttpMethod.GET, ""),
                emptyMap()
            )
        }
    }

    suspend fun sendRequest(request: Request2): HttpResponse {
        // A ForceHttpClient value of valueOkHttp or valueNative selects a single client outright;
        // any other value, or no option, takes the default path.
        val legacyClient = request.options["ForceHttpClient"] as String?
        return when (legacyClient) {
            "valueOkHttp" -> sendViaOkHttp(request)
            "valueNative" -> sendViaNativeClient(request)
            else -> {
                // On the default path the first client is always tried, and only the presence of
                // the NativeNetworkClient key matters, not its value.
                val response = sendViaOkHttp(request)
                // Falls back to the native client when the request allows it
                if (!response.isSuccessful() && request.options.containsKey("NativeNetworkClient")) {
                    sendViaNativeClient(request)
                } else {
                    response
                }
            }
        }
    }

    suspend fun sendViaNativeClient(request: Request2): HttpResponse {
        val client = apiServiceProvider.get()
        val urlStr = HttpSupport.buildUrl(request)

        // PageSource requests go as a form call carrying only the headers. Other methods send the
        // body as JSON via GsonHelper. The three JSON headers come last in the map sum, so they
        // replace same-named request headers.
        val response = when (request.method) {
            is HttpMethod.GET -> client.executeForm(urlStr, request.headers)
            else -> client.executeJson(
                urlStr,
                request.method.name,
                request.headers + mapOf(
                    "Content-Type" to "application/json; charset=utf-8",
                    "Accept" to "application/json",
                    "Charset" to "utf-8"
                ),
                GsonHelper.toJson(request.body)
            )
        }

        return HttpResponse(
            response.code,
            response.body,
            request,
            response.headers
        )
    }

    @OptIn(InternalAPI::class)
    suspend fun sendViaOkHttp(request: Request2): HttpResponse {
        val client = httpClientProvider.get()
        val method = request.method
        val builder = HttpRequestBuilder()
        val headers = request.headers
        // Maps each request method type to the HttpVerb sent.
        builder.method = when (method) {
            is HttpMethod.GET -> HttpVerb.Get
            is HttpMethod.POST -> HttpVerb.Post
            is HttpMethod.PUT -> HttpVerb.Put
            is HttpMethod.PATCH -> HttpVerb.Patch
            is HttpMethod.DELETE -> HttpVerb.Delete
        }
        builder.url.takeFrom(request.url)
        // Query entries and headers with null values are dropped rather than sent empty; the rest
        // are sent as their toString text.
        for ((key, value) in request.query) {
            if (value != null) {
                builder.url.encodedParameters.append(
                    key.encodeURLParameter(false),
                    value.toString().encodeURLParameter(true)
                )
            }
        }
        for ((key, value) in headers) {
            if (value != null) {
                builder.headers.append(key, value.toString())
            }
        }
        // Non-GET requests default to a JSON Content-Type unless the caller set a header under
        // exactly this key spelling.
        if (method != HttpMethod.GET && !headers.containsKey("Content-Type")) {
            builder.headers.append("Content-Type", "application/json; charset=utf-8")
        }
        val body = request.body
        if (body != null) {
            when (body) {
                is UploadBody -> {
                    // Uploads get longer timeouts
                    val timeout = HttpTimeoutConfig()
                    // Multipart uploads raise the request and socket timeouts to 60000 ms, set for
                    // this request only through the builder attributes.
                    timeout.requestTimeoutMillis = 60000L
                    timeout.socketTimeoutMillis = 60000L
                    @Suppress("UNCHECKED_CAST")
                    builder.setCapability(HttpTimeoutCapability, timeout)
                    val parts = buildList {
                        for (part in body.parts) {
                            // Text parts are always named metadata. File parts are named file and
                            // typed image/jpeg whatever the file holds, and their bytes are read
                            // lazily through the lambda.
                            when (part) {
                                is TextPart -> add(
                                    FormItem(
                                        part.value,
                                        {},
                                        HeadersSingleImpl(HttpHeaders.ContentDisposition, listOf("form-data; name=\"metadata\""))
                                    )
                                )
                                is FilePart -> {
                                    val partHeaders = HeadersBuilder(0)
                                    partHeaders.append(
                                        "Content-Disposition",
                                        "form-data; name=\"file\"; filename=\"" + part.fileName + "\""
                                    )
                                    partHeaders.append("Content-Type", "image/jpeg")
                                    add(BinaryItem({ part.readContent() }, {}, partHeaders.build()))
                                }
                            }
                        }
                    }
                    builder.body = MultiPartFormDataContent(parts)
                    // bodyType stays null for multipart and prepared bodies; only other bodies get
                    // type info, declared as Any.
                    builder.bodyType = null
                }
                is OutgoingContent -> {
                    builder.body = body
                    builder.bodyType = null
                }
                else -> {
                    builder.body = body
                    // If typeOf fails, a null type is passed instead of failing the request.
                    val kType = try {
                        typeOf<Any>()
                    } catch (e: Throwable) {
                        null
                    }
                    builder.bodyType = TypeInfo(Any::class, kType)
                }
            }
        }
        // HttpSupport.readResponse converts the raw response back and attaches the original
        // request.
        val response = HttpStatement(builder, client).execute()
        return HttpSupport.readResponse(response, request)
    }

}
