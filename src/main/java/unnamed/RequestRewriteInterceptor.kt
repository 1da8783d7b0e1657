/*
 * Rewrites an outgoing request by kind: kind 0 may switch the URL scheme to https, kind 1 adds a
 * traceparent header built from app settings, and any other kind adds a Dark-Theme header. source
 * is cast to a different type in each case.
 */
package unnamed

import java.net.URI

class RequestRewriteInterceptor(val source: Any, val kind: Int) : RequestInterceptor {

	override suspend fun intercept(request: Request2): Request2 {
		when (kind) {
			0 -> {
				// An unparsable URL, or one without a scheme, is returned unchanged.
				val uri = try {
					URI(request.url)
				}
				catch (_: Throwable) {
					null
				} ?: return request
				val scheme = uri.scheme ?: return request
				val settings = (source as dagger.Lazy<*>).get() as DebugSettings
				val analyticsEventKey = settings.get(AllowHttpFlag)
				// Switches only when the settings flag is not true, the host is non-blank and the
				// last path segment equals the configured value.
				val isAnalytic = (analyticsEventKey != true) && uri.host.let { !it.isNullOrBlank() } && uri.path?.split("/")?.lastOrNull() == ServiceSuffixes.publicSvc.value
				return if (isAnalytic) {
					val newScheme = "https"
					request.copy(url = newScheme + request.url.substring(scheme.length))
				}
				else request
			}
			1 -> {
				val headers = request.headers.toMutableMap()
				val settings = (source as dagger.Lazy<*>).get() as DebugSettings
				headers["traceparent"] = settings.buildTraceparent()
				return request.copy(headers = headers)
			}
		}
		val headers = request.headers.toMutableMap()
		headers["Dark-Theme"] = (source as IsDarkThemeUseCase).isDarkTheme().toString()
		return request.copy(headers = headers)
	}
}
