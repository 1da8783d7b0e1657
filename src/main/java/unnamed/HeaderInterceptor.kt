package unnamed

import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

/** Network interceptor (SP id 16): the common headers, JSON answers in the device's language. */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Accept", "application/json")
            .header("Accept-Language", Locale.getDefault().toLanguageTag())
            .build()
        return chain.proceed(request)
    }
}
