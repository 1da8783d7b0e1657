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
}
