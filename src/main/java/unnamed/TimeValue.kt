package unnamed

/** A signed-in user as Hello reports it (ViewUtils.toTimeValue makes it from LoginResponseDto). */
data class TimeValue(
    val phone: String?,
    val secondaryPhone: String?,
    val authKey: String?,
    val hostCheckEnabled: Boolean,
    val userId: Long,
    val callCentre: String,
    @JvmField val location: UserLocation?,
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
    // How far the server's clock runs ahead of this device's, as the sign-in answer gave it (0: none given).
    val serverTimeOffsetMillis: Long = 0L,
    // The answer's theme (OrderStateUpdater: the snow theme on the trip screen).
    val theme: LoginResponseDto.ThemeDto? = null,
    // The menu's parts of the profile (emitMenuItems): the office phone, the shared orders and link sections, the promos.
    val officePhone: String = "",
    val menu: LoginResponseDto.MenuDto? = null,
    val options: LoginResponseDto.OptionsDto? = null,
    // The links of the privacy text (TripTextFormatter.buildPrivacyPolicy); the sign-in answer names none, so empty.
    val personalDataUrl: String = "",
    val serviceRulesUrl: String = "",
    // CoroutineStep 17, the sign-in answer's ServerTime and the elapsed-realtime moment it came.
    val serverTimestamp: Long = 0L,
    val receiveTime: Long = 0L,
) {
    /** The session mode SuspendingActionLambda 23 reads ("auto" applies the mode); nothing sets it yet. */
    var mode: String? = null

    /** The configuration SuspendingActionLambda 1 reads its meet-point search radius from; the sign-in answer gives none, nothing sets it. */
    lateinit var config: MapSearchConfig

    /** The call centre is the support phone the menu falls back to. */
    val supportPhone: String get() = callCentre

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

    // ContextLaunchCoroutine.onTimeValue: what the order panel reads off the profile;
    // the tariffs show once the profile names a city (the tariffs are a city's).
    val descriptor: TimeValue get() = this
    val tariffsVisible: Boolean get() = city != null
}

/** The server's time now (TicketMessagesAdapter): this device's clock moved by the sign-in's offset. */
fun serverTimeMillis(loginData: TimeValue): Long = System.currentTimeMillis() + loginData.serverTimeOffsetMillis
