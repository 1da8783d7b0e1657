/*
 * Sends analytics start and event-batch requests over OkHttp, with URLs built from the resolved
 * base URL and the current config value. Both public methods take the same path: format a URL,
 * serialize a DTO to a JSON POST body with Gson, then loop over attempts. Each attempt refreshes
 * the X-Payload header, runs a call on a client taken from the provider, logs any failure and
 * pauses before the next try. initAnalytics hands back the open response or throws
 * InitAnalyticsException, while sendEvents reduces the outcome to a Boolean and reports failures
 * as false.
 */
package unnamed

import javax.inject.Provider
import com.google.gson.Gson
import timber.log.Timber
import com.priravik.analytics.data.models.dto.BatchDto
import com.priravik.analytics.data.models.dto.InitAnalyticsBodyDto
import com.priravik.analytics.data.models.dto.MetaInfoDto
import com.priravik.analytics.data.models.exception.InitAnalyticsException
import kotlinx.coroutines.delay
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class AnalyticsNetworkClient(
    private val okHttpClientProvider: Provider<OkHttpClient>,
    private val baseUrlProvider: StringResolver,
    private val configStore: AnalyticsConfigStore,
) {

    // Sets the X-Payload header, replacing an earlier attempt's, when a non-blank payload could be produced.
    suspend fun Request.Builder.addPayloadHeader() {
        // If the config is null, psk and clientId are passed as null. Any exception from the
        // sender counts as no payload.
        val data = configStore.config.value?.cryptoPayloadData
        val payload =
            runCatching { RequestSender.sendRequest(data?.psk, data?.clientId) }.getOrNull()
        // When the payload is blank, header is not called, so a header set by an earlier attempt
        // stays on the builder.
        if (!payload.isNullOrBlank()) header("X-Payload", payload)
    }

    suspend fun initAnalytics(userPseudoId: String, deviceSessionId: String): Response? {
        val config = configStore.config.value
        val baseUrl = baseUrlProvider.resolve()
        // Declared outside runCatching so the exception thrown below can carry the URL. If the
        // failure happens before formatting, it carries the empty string.
        var url = ""

        return runCatching {
            // Each %s takes the value's string form, so a missing config field shows up as the
            // text "null" in the path.
            url = String.format(
                "%sapi/public/v%s/send_events/%s/start?userPseudoId=%s&deviceSessionId=%s",
                baseUrl,
                config?.analyticsTransferConfig?.jsonSchemeVersion,
                config?.appName,
                userPseudoId,
                deviceSessionId,
            )

            val metaInfoDto = MetaInfoDto(null, config?.udid, userPseudoId)

            // The base URL that was actually resolved is recorded as the mirror in the start info.
            val appStartInfoDto = config?.appStartInfo?.toDto()?.copy(mirror = baseUrl)

            val bodyDto = InitAnalyticsBodyDto(
                metaInfo = metaInfoDto,
                appStartInfo = appStartInfoDto,
            )

            val requestBuilder = Request.Builder()
                .url(url)
            val jsonConverter = Gson()
            // If serialization fails, the request is still sent with an empty JSON body.
            val json = runCatching { jsonConverter.toJson(bodyDto) }.getOrNull() ?: ""
            requestBuilder.method("POST", json.toRequestBody("application/json".toMediaTypeOrNull()))

            var response: Response? = null
            var error: Throwable? = null

            // With INIT_ATTEMPTS = 4 and every attempt failing, the loop runs four calls and four
            // 5000 ms pauses, about 20 s of waiting in all.
            for (attempt in 0 until INIT_ATTEMPTS) {
                requestBuilder.addPayloadHeader()

                val result = runCatching {
                    okHttpClientProvider.get().newCall(requestBuilder.build()).execute()
                }

                result.exceptionOrNull()?.let {
                    Timber.Forest.tag("PriravikAnalytics")
                    Timber.Forest.e(it)
                    error = it
                }

                // A failed attempt's response is closed before the next one takes its place.
                response?.close()
                response = result.getOrNull()

                if (response?.isSuccessful == true) break

                Timber.Forest.tag("PriravikAnalytics")
                Timber.Forest.d("Retry request: [code: ${response?.code}]")

                delay(RETRY_DELAY.toDuration(DurationUnit.MILLISECONDS))
            }

            // The error is thrown only when the last attempt gave no response. A non-successful
            // last response is returned as is, and the caller must close any response it receives.
            if (response == null) error?.let { throw it }

            response
        }.getOrElse {
            // Any failure, including one rethrown from the loop, is wrapped together with the URL.
            throw InitAnalyticsException(url, it)
        }
    }

    suspend fun sendEvents(deviceSessionId: String, batchDto: BatchDto?): Boolean {
        return runCatching {
            val config = configStore.config.value

            val url = String.format(
                "%sapi/public/v%s/send_events/%s?userPseudoId=%s&deviceSessionId=%s&sessionId=%s&batchSize=%s",
                baseUrlProvider.resolve(),
                config?.analyticsTransferConfig?.jsonSchemeVersion,
                config?.appName,
                batchDto?.meta?.pseudoId,
                deviceSessionId,
                batchDto?.meta?.sessionId,
                batchDto?.events?.size ?: 0,
            )

            val requestBuilder = Request.Builder()
                .url(url)
            // Without a batch no method is set, so OkHttp's builder defaults to a GET.
            if (batchDto != null) {
                val jsonConverter = Gson()
                val json = runCatching { jsonConverter.toJson(batchDto) }.getOrNull() ?: ""
                requestBuilder.method(
                    "POST",
                    json.toRequestBody("application/json".toMediaTypeOrNull())
                )
            }

            var response: Response? = null
            var error: Throwable? = null

            for (attempt in 0 until SEND_EVENTS_ATTEMPTS) {
                requestBuilder.addPayloadHeader()

                val result = runCatching {
                    okHttpClientProvider.get().newCall(requestBuilder.build()).execute()
                }

                result.exceptionOrNull()?.let {
                    Timber.Forest.tag("PriravikAnalytics")
                    Timber.Forest.e(it)
                    error = it
                }

                // A failed attempt's response is closed before the next one takes its place.
                response?.close()
                response = result.getOrNull()

                if (response?.isSuccessful == true) break

                Timber.Forest.tag("PriravikAnalytics")
                Timber.Forest.d("Retry request: [code: ${response?.code}]")

                delay(RETRY_DELAY.toDuration(DurationUnit.MILLISECONDS))
            }

            if (response == null) error?.let { throw it }

            Timber.Forest.tag("PriravikAnalytics")
            Timber.Forest.d("Response: [code: ${response?.code}]")

            // Closes the final response and gives true only when it was successful. No response at
            // all gives false.
            response?.use { it.isSuccessful } == true
        }.getOrElse {
            Timber.Forest.e(it)
            false
        }
    }

    private companion object {
        /**
         * Attempt counts are per call. RETRY_DELAY is in milliseconds.
         */
        const val INIT_ATTEMPTS: Int = 4
        const val SEND_EVENTS_ATTEMPTS: Int = 1
        const val RETRY_DELAY: Int = 5000
    }
}
