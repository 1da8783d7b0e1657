package unnamed

import android.content.Context
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Network interceptor (SP id 17): tags each request with the app's id and version, and tracks a
 * failed request as "network_error" (with whether the device was online) where the system
 * parameter ENABLE_ANALYTICS_FOR_NETWORK_ERRORS allows it.
 */
class SessionInterceptor(
    private val context: Context,
    private val featureToggles: Any?,
    private val connectivityMonitor: Any?,
    private val analytics: Any?,
    private val environment: Any?
) : Interceptor {
    /** Whether failed requests are tracked (ThunkDispatcher 5: the system parameter ENABLE_ANALYTICS_FOR_NETWORK_ERRORS). */
    private val analyticsEnabled = lazy(ThunkDispatcher(this, 5))

    /** The system parameters under the name ThunkDispatcher 5 reads. */
    val config get() = featureToggles as GetBooleanSystemParameterUseCase

    override fun intercept(chain: Interceptor.Chain): Response {
        val app = environment as AppEnvironment
        val request = chain.request().newBuilder()
            .header("X-App-Id", app.getAppId())
            .header("X-App-Version", app.getVersionName())
            .build()
        try {
            return chain.proceed(request)
        } catch (e: IOException) {
            val online = (connectivityMonitor as ConnectivityMonitor).isConnected()
            if (analyticsEnabled.value == true) (analytics as AnalyticsTracker).track(AnalyticsEvent("network_error", mapOf("online" to online, "path" to request.url.encodedPath)))
            throw e
        }
    }
}
