package unnamed

/**
 * A member of the request-interceptor set (SP ids 55, 57) over the WebCaptchaService (SP id 58);
 * the first commit holds no rule for it (WebCaptchaInterceptor adds the solved token itself), so
 * requests pass unchanged.
 */
class CaptchaRequestInterceptor(val service: WebCaptchaService) : RequestInterceptor {
    override suspend fun intercept(request: Request2): Request2 = request
}
