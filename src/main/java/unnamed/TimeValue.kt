package unnamed

/** A signed-in user as Hello reports it (ViewUtils.toTimeValue makes it from LoginResponseDto). */
data class TimeValue(
    val phone: String?,
    val secondaryPhone: String?,
    val authKey: String?,
    val hostCheckEnabled: Boolean,
    val userId: Long,
    val callCentre: String,
    val location: UserLocation?,
    val firstName: String?,
    val lastName: String?,
    val middleName: String?,
    val email: String?,
    val contactPhone: String?,
    val birthDate: String?,
    val gender: String?,
    val nickname: String?,
    val rememberMe: Boolean,
    val preferences: Preferences,
    val requiredFields: List<RequiredProfileField>,
    val city: City?,
    val loginHost: String,
    val currencyCode: String?,
    // The trip zone's time zone id (the joint-trip and search screens format dates in it).
    val timeZoneId: String? = null,
) {
    /** Flags count as set when equal to 1. */
    data class Preferences(
        val primaryFlag: Int,
        val secondaryFlag: Int,
        val tertiaryFlag: Int,
        val notify: Boolean,
        val skipHostCheck: Boolean,
    )

    data class City(val cityId: Int, val cityName: String)

    /** The user's currency under the name the order screen reads (CoroutineTripLoader 6: profile.currency). */
    val currency: String? get() = currencyCode
}
