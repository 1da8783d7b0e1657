package unnamed

/**
 * Analytics of one sign-in attempt on the code step (PhoneAuthViewModel, LoginCodeFragment,
 * OtpFragmentCallback): the tracker, and the phone, promo code, channel, code request answer and
 * code length the attempt's events report.
 */
class LoginAttemptInfo(val tracker: AnalyticsTracker) {
    @Volatile var phone: String? = null
    @Volatile var promocode: String? = null
    @Volatile var selectedMethod: SendCodeType? = null
    @Volatile var codeResponse: CodeResponse? = null
    @Volatile var lCount = 0

    /** A code the server refused or could not check ([check] null when the call itself failed). */
    fun trackCodeCheckFailure(phone: String?, method: String, smsCode: String?, verificationId: String?, check: AuthStatus?) {
        tracker.track(AnalyticsEvent("sCodeCheckFailed", mapOf(
            "phone" to (phone ?: ""),
            "promocode" to (promocode ?: ""),
            "method" to method,
            "code" to (smsCode ?: ""),
            "verificationId" to (verificationId ?: ""),
            "error" to (check?.message ?: "")
        ), true))
    }

    /** The outgoing-call gateway's answer; the cities as on screen and as cached, as the auth key events send them. */
    fun trackOutgoingCallCheck(authPhone: String, cityId: Int?, cachedCityId: Int?, available: Boolean) {
        tracker.track(AnalyticsEvent(if (available) "sOutgoingCallAvailable" else "sOutgoingCallUnavailable", mapOf(
            "phone" to (phone ?: ""),
            "city_screen" to (cityId?.toString() ?: ""),
            "city_cache" to (cachedCityId?.toString() ?: ""),
            "authPhone" to authPhone
        ), true))
    }

    /** The failed twin of PhoneAuthViewModel's "sOutgoingCallGetAuthKeySuccessed". */
    fun trackAuthKeyFailure(authPhone: String, resultCode: String, hasAuthKey: Boolean) {
        tracker.track(AnalyticsEvent("sOutgoingCallGetAuthKeyFailed", mapOf(
            "phone" to (phone ?: ""),
            "authPhone" to authPhone,
            "hasAuthKey" to if (hasAuthKey) "1" else "0",
            "resultCode" to resultCode
        ), true))
    }

    /** The failed twin of PhoneAuthViewModel's "sLoginReady". */
    fun trackAuthResult(result: AuthResult) {
        tracker.track(AnalyticsEvent("sLoginFailed", mapOf(
            "phone" to (phone ?: ""),
            "promocode" to (promocode ?: ""),
            "method" to AuthMethodMapper.methodName(selectedMethod),
            "code" to result.code.toString()
        ), true))
    }

    /** The declined twin of OperatorLoginSuspendLambda's "bOkCallOperatorLogin" (inferred name). */
    fun trackDeclined() {
        tracker.track(AnalyticsEvent("bCancelCallOperatorLogin", mapOf(
            "phone" to (phone ?: ""),
            "promocode" to (promocode ?: ""),
            "method" to AuthMethodMapper.methodName(selectedMethod)
        ), true))
    }
}
