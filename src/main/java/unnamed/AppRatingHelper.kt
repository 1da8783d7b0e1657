package unnamed

/** SP id 208 (scoped): SessionInitializer (205) takes it lazily and reads no member of it. */
class AppRatingHelper(analytics: Any?, debugSettings: Any?, deviceInfo: Any?, accountRepository: Any?)
