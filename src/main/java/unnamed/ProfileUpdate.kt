package unnamed

/**
 * The profile a Hello answer carries, as HelloSender hands it to the profile store (ReviewFlow.update):
 * the answer's names (FirstName ... Nickname, the Remember* preferences, RememberMe as autologinEnabled,
 * ByPhoneSession). Written from HelloSender's use; the blank base it copies from fills every field, so
 * the answer's Phone/SecondaryPhone and its SkipHostCheck/HostCheckEnabled/EmailSubscription stand here too.
 */
data class ProfileUpdate(
    val firstName: String?,
    val lastName: String?,
    val middleName: String?,
    val email: String?,
    val contactPhone: String?,
    val rememberPhone: Boolean,
    val birthDate: String?,
    val rememberEmail: Boolean,
    val gender: String?,
    val nickname: String?,
    val rememberMiddleName: Boolean,
    val phone: String?,
    val secondaryPhone: String?,
    val autologinEnabled: Boolean,
    val byPhoneSession: Boolean,
    val skipHostCheck: Boolean,
    val hostCheckEnabled: Boolean,
    val emailSubscription: Boolean,
)
