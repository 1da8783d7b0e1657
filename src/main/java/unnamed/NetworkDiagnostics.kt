/*
 * Runs a fixed set of network checks for an Android view model and writes each result as a log
 * file under the app cache directory. The map of step keys leads to suspend methods that each take
 * an index, use it as a file-name prefix, and return a set of step keys. The host pings share one
 * two-stage probe, pingHost. They redirect the shared request and event log sinks to per-host
 * files before each request and flush them afterwards. Failures are written into the step's own
 * log file as stack traces instead of being thrown, so a failing check leaves a record.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CancellationException
import kotlin.text.Charsets
import unnamed.HostResponse as HostDetectResponse

/**
 * Holds the HTTP client, host resolver and two log sinks that the ping steps point at their files.
 * It extends ViewModel, so work started in viewModelScope is cancelled when the model is cleared.
 */
class NetworkDiagnostics(
    val buildConfig: AppEnvironment,
    private val httpClient: NetworkRouter,
    val hostResolver: HostResolverImpl,
    val diagnosticsService: Scheduler,
    val clientInfo: CacheStore2,
    val locationProvider: ConnectivityChecker,
    val deviceInfo: DeviceInfo,
    private val requestLog: LogSink,
    private val eventLog: LogSink,
    val context: Context
) : ViewModel() {

    /**
     * Must be assigned before either MZ ping step runs, because reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hostList: ArrayList<String>

    /**
     * Every step writes its file here, named with the step index first so that files from one run
     * sort in step order.
     */
    val diagnosticsDir: File = File(context.getCacheDir(), "network_diagnostics")
    private val userAgent = "Mozilla/5.0"
    /**
     * Both mutable holders are exposed unchanged below as resultUri and progress, which are the
     * same objects.
     */
    private val mutableResults = MutableValue<Any?>()
    private val mutableStatus = MutableValue<Any?>()

    val resultUri = mutableResults
    val progress = mutableStatus
    /**
     * Kotlin's default lazy is synchronized, so the factory runs once, on the first read of
     * taskProvider, and the result is then cast to FirebaseRemoteConfig.
     */
    private val lazyValue = lazy(DependencyFactory2(22))

    /** The remote config the remote-config step fetches (MultiTaskSuspendLambda 3). */
    val taskProvider: FirebaseRemoteConfig
        get() = lazyValue.value as FirebaseRemoteConfig

    /**
     * Each value is a reference to a method taking the step index and returning a set of step
     * keys; okHttpPing returns the key nativeHttpPing when a host answers.
     */
    val steps = mapOf(
        "publicIp" to ::logPublicIp,
        "systemDns" to ::logSystemDns,
        "remoteConfig" to ::logRemoteConfig,
        "okHttpPing" to ::logOkHttpClientMzPing,
        "nativeHttpPing" to ::logNativeHttpClientMzPing,
        "okHttpTDPing" to ::logHttpClientTDPing,
        "systemPing" to ::logSystemPing
    )

    /**
     * Starts on the IO dispatcher as soon as the view model is constructed.
     */
    init {
        viewModelScope.launch(Dispatchers.IO, block = CoroutineTripLoader(this, null) as suspend CoroutineScope.() -> Unit)
    }

    private suspend fun pingHost(host: String, forceValue: String): Boolean {

        val hostForService = if (host.endsWith('/')) host else "$host/"
        val detectUrl =
            hostForService + "Services/Public.svc/" + ServiceSuffixes.publicSvc.value

        val response = httpClient.executeWithRetry(
            Request2(
                method = HttpMethod.GET,
                url = detectUrl,
                options = mapOf("ForceHttpClient" to forceValue)
            ),
            0
        )

        // The inner runCatching logs a parse failure and yields null; the outer one yields null if
        // that logging itself throws.
        val parsedResponse =
            runCatching {
                runCatching {
                    GsonHelper.gson.fromJson<HostDetectResponse>(
                        response.body,
                        object : TypeToken<HostDetectResponse>() {}.type
                    )
                }
                    .onFailure { throwable -> AppLog.error(GsonHelper::class.java, throwable) }
                    .getOrNull()
            }.getOrNull()

        // A missing or null body, or a reply without baseUrl, becomes an empty string and ends the
        // probe as unreachable.
        val detectedBaseUrl = parsedResponse?.baseUrl ?: ""

        if (detectedBaseUrl.isBlank()) {
            return false
        }

        val baseUrlWithSlash =
            if (!detectedBaseUrl.endsWith('/')) "$detectedBaseUrl/" else detectedBaseUrl

        val serviceDetectUrl =
            baseUrlWithSlash + "Services/Public.svc/" + ServiceSuffixes.publicSvc.value

        // The second request carries the same ForceHttpClient option, so both stages use the
        // client the caller picked.
        val serviceResponse =
            httpClient.executeWithRetry(
                Request2(
                    method = HttpMethod.GET,
                    url = serviceDetectUrl,
                    options = mapOf("ForceHttpClient" to forceValue)
                ),
                0
            )

        val parsedServiceResponse =
            runCatching {
                runCatching {
                    GsonHelper.gson.fromJson<HostDetectResponse>(
                        serviceResponse.body,
                        object : TypeToken<HostDetectResponse>() {}.type
                    )
                }
                    .onFailure { throwable -> AppLog.error(GsonHelper::class.java, throwable) }
                    .getOrNull()
            }.getOrNull()

        val returnedBaseUrl = parsedServiceResponse?.baseUrl ?: ""

        return returnedBaseUrl.isNotBlank()
    }

    /**
     * Tries each host in order with the ok-http client value, giving every host its own request
     * log and event log file.
     */
    suspend fun logOkHttpClientMzPing(i: Int): Set<String> {
        AppLog.info(this, "NetworkDiagnostics", "--- HTTP client MZ ---")

        val outputFile = File(diagnosticsDir, "$i-ok_http_client_mz.log")

        for ((index, host) in hostList.withIndex()) {
            // hostToFileName runs outside the try block, so a host that is not a valid URL throws
            // MalformedURLException out of this method.
            val requestLogFile = File(
                diagnosticsDir,
                "$i-1-$index-ok_http_ping-${hostToFileName(host)}.log"
            )
            val eventLogFile = File(
                diagnosticsDir,
                "$i-2-$index-ok_http_ping_events-${hostToFileName(host)}.log"
            )

            try {
                BufferedWriter(
                    OutputStreamWriter(
                        FileOutputStream(requestLogFile),
                        Charsets.UTF_8
                    )
                ).use { requestWriter ->
                    BufferedWriter(
                        OutputStreamWriter(
                            FileOutputStream(eventLogFile),
                            Charsets.UTF_8
                        )
                    ).use { eventWriter ->
                        requestLog.writer = requestWriter
                        eventLog.writer = eventWriter

                        // The finally block flushes both sinks even when pingHost throws, so the
                        // partial log still reaches the files before the writers close.
                        val success = try {
                            pingHost(host, "valueOkHttp")
                        } finally {
                            requestLog.flush()
                            eventLog.flush()
                        }

                        // A reachable host stops the loop and skips the native client step
                        if (success) throw CancellationException()
                    }
                }
            } catch (e: Throwable) {
                // Kotlin's coroutine CancellationException is this same Java type, so coroutine
                // cancellation also returns here. For any other error, the stack trace is appended
                // and the next host is tried.
                if (e is CancellationException) return setOf("nativeHttpPing")
                try {
                    outputFile.appendText(e.stackTraceToString())
                } catch (ignored: Throwable) {
                }
            }
        }

        return emptySet()
    }

    /**
     * Sends one detect request to the resolved host and keeps only the request and event logs; the
     * response itself is discarded.
     */
    internal suspend fun logHttpClientTDPing(j: Int): Set<String> {
        AppLog.info(this, "NetworkDiagnostics", "--- HTTP client TD ---")

        val diagFile = File(diagnosticsDir, "$j-http_client_td.log")
        val requestLogFile = File(diagnosticsDir, "$j-1-request_td.log")
        val eventLogFile = File(diagnosticsDir, "$j-2-events_td.log")

        try {
            // The resolved host itself (its Services/Public.svc/ left off), under which the detect path goes
            val baseUrl =
                hostResolver.queryHostCandidate("").removeSuffix("Services/Public.svc/")
            val endpoint =
                if (baseUrl.endsWith(".ir/", true)) {
                    "https://service-ir.example/Services/Driver.svc/api/v1/host/detect"
                } else {
                    "https://service.example/Services/Driver.svc/api/v1/host/detect"
                }

            BufferedWriter(
                OutputStreamWriter(
                    FileOutputStream(requestLogFile),
                    Charsets.UTF_8
                )
            ).use { requestWriter ->
                BufferedWriter(
                    OutputStreamWriter(
                        FileOutputStream(eventLogFile),
                        Charsets.UTF_8
                    )
                ).use { eventWriter ->
                    requestLog.writer = requestWriter
                    eventLog.writer = eventWriter

                    httpClient.executeWithRetry(
                        Request2(
                            method = HttpMethod.GET,
                            url = baseUrl + URL(endpoint).path.removePrefix("/")
                        ),
                        0
                    )

                    // These flushes run only when the request returns; on an exception control
                    // jumps to the catch block.
                    requestLog.flush()
                    eventLog.flush()
                }
            }
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                try {
                    diagFile.appendText(e.stackTraceToString())
                } catch (ignored: Throwable) {
                }
            }
        }

        return emptySet()
    }

    /**
     * Uses a single request log per host and no event log. Unlike the ok-http step, a reachable
     * host does not end the loop, so every host is probed.
     */
    internal suspend fun logNativeHttpClientMzPing(i: Int): Set<String> {
        AppLog.info(this, "NetworkDiagnostics", "--- Native HTTP client MZ ---")

        val outputFile = File(diagnosticsDir, "$i-native_http_client_mz.log")

        for ((index, host) in hostList.withIndex()) {
            val pingLogFile = File(
                diagnosticsDir,
                "$i-$index-native_http_ping-${hostToFileName(host)}.log"
            )

            try {
                BufferedWriter(
                    OutputStreamWriter(
                        FileOutputStream(pingLogFile),
                        Charsets.UTF_8
                    )
                ).use { requestWriter ->
                    requestLog.writer = requestWriter
                    val success = try {
                        pingHost(host, "valueNative")
                    } finally {
                        requestLog.flush()
                    }

                    // Marks a reachable host so no error is logged for it
                    if (success) throw CancellationException()
                }
            } catch (e: Throwable) {
                if (e !is CancellationException) {
                    try {
                        outputFile.appendText(e.stackTraceToString())
                    } catch (ignored: Throwable) {
                    }
                }
            }
        }

        return emptySet()
    }

    /**
     * Writes one CRLF-terminated line per echo site, each taken from the site's reply as relayed
     * by the resolved host. The delay is also a point where cancellation can take effect.
     */
    internal suspend fun logPublicIp(i: Int): Set<String> {
        AppLog.info(this, "NetworkDiagnostics", "--- Public IP ---")
        delay(250L)

        val outputFile = File(diagnosticsDir, "$i-public_ip.log")
        // The sites below are asked through the host the app resolved (its ip echo), never directly
        val echoHost = hostResolver.queryHostCandidate("")

        val ipResolverEndpoints = listOf(
            "https://ipv4.icanhazip.com",
            "https://api.seeip.org",
            "https://v4.ident.me",
            "https://api.ipify.org",
            "https://checkip.amazonaws.com",
            "https://ipecho.net/plain"
        )

        for (endpoint in ipResolverEndpoints) {
            var connection: HttpURLConnection? = null
            try {
                // The site is passed as a query parameter, so echoHost must already end with a
                // slash.
                connection =
                    URL(echoHost + "ip?site=" + endpoint).openConnection() as HttpURLConnection

                connection.requestMethod = "GET"
                connection.setRequestProperty("User-Agent", userAgent)
                connection.readTimeout = 10_000
                connection.connectTimeout = 10_000

                // On HTTP 200 the body is trimmed of CR, LF, tab and space and tagged with the
                // site. Any other status is written as Unknown together with the code.
                val responseBody =
                    if (connection.responseCode == HttpURLConnection.HTTP_OK) {

                        BufferedReader(
                            InputStreamReader(connection.inputStream, Charsets.UTF_8)
                        ).use { reader ->
                            reader.readText()
                                .trim { c ->
                                    c == '\r' || c == '\n' || c == '\t' || c == ' '
                                } + " (resolved by $endpoint)"
                        }
                    } else {
                        "Unknown ($endpoint returned HTTP ${connection.responseCode})"
                    }

                outputFile.appendText("$responseBody\r\n")

            } catch (e: Throwable) {
                // An error on one site is logged and the loop moves on to the next site.
                if (e !is CancellationException) {
                    try {
                        outputFile.appendText(e.stackTraceToString())
                    } catch (ignored: Throwable) {
                    }
                }
            } finally {
                // Runs whether the request succeeds or fails, so no connection is left open before
                // the next site.
                connection?.disconnect()
            }
        }

        return emptySet()
    }

    internal suspend fun logRemoteConfig(i: Int): Set<String> {
        AppLog.info(this, "NetworkDiagnostics", "--- Firebase Remote Config ---")
        delay(250L)

        val timeoutMillis = 20_000L

        // If the block runs longer than 20 seconds, withTimeout throws
        // TimeoutCancellationException, and nothing in this method catches it.
        withTimeout(timeoutMillis, MultiTaskSuspendLambda(this, i, 3))

        return emptySet()
    }

    /**
     * Writes the active network's DNS servers as a single line such as "[ x, y ]", using
     * joinToString's default ", " separator.
     */
    internal suspend fun logSystemDns(i: Int): Set<String> {
        AppLog.info(this, "NetworkDiagnostics", "--- System DNS ---")
        delay(250L)

        val outputFile = File(diagnosticsDir, "$i-system_dns.log")

        try {
            // getSystemService can return null; the thrown NullPointerException is caught below
            // and its stack trace is written to the log.
            val connectivityManager =
                context.getSystemService(ConnectivityManager::class.java)
                    ?: throw NullPointerException("ConnectivityManager")

            val activeNetwork = connectivityManager.activeNetwork
            val resultText =

                if (activeNetwork == null) {
                    "No active network!"
                } else {
                    val linkProperties = connectivityManager.getLinkProperties(activeNetwork)

                    // Null link properties or a null server list give Unknown; an empty list gives
                    // "[  ]".
                    linkProperties
                        ?.dnsServers
                        ?.joinToString(prefix = "[ ", postfix = " ]") { inetAddress ->
                            inetAddress.hostAddress
                        } ?: "Unknown"
                }

            // writeText replaces any earlier content, whereas the catch block only appends.
            outputFile.writeText(resultText)

        } catch (e: Throwable) {
            if (e !is CancellationException) {
                try {
                    outputFile.appendText(e.stackTraceToString())
                } catch (ignored: Throwable) {
                }
            }
        }

        return emptySet()
    }

    /**
     * Always returns an empty set and writes no file.
     */
    private suspend fun logSystemPing(i: Int): Set<String> = emptySet()


    companion object {

        /** TwoArgFunctionReference 10's name for the host's file name. */
        internal fun sanitizeFileName(url: String): String = hostToFileName(url)

        private fun hostToFileName(host: String): String {
            val parsedUrl = URL(host)
            val serverHost = parsedUrl.host

            return serverHost.replace('.', '_')
        }
    }
}
