package unnamed

import com.google.gson.annotations.SerializedName

/** The backend's answer to Hello (sign-in with a saved auth key): session, profile and city. */
class LoginResponseDto(
    @SerializedName("Phone") val phone: String? = null,
    @SerializedName("SecondaryPhone") val secondaryPhone: String? = null,
    @SerializedName("AuthKey") val authKey: String? = null,
    @SerializedName("HostCheckEnabled") val hostCheckEnabled: Boolean? = null,
    @SerializedName("IdPhone") val idPhone: Long? = null,
    @SerializedName("CallCentre") val callCentre: String? = null,
    @SerializedName("Location") val location: UserLocation? = null,
    @SerializedName("FirstName") val firstName: String? = null,
    @SerializedName("LastName") val lastName: String? = null,
    @SerializedName("MiddleName") val middleName: String? = null,
    @SerializedName("Email") val email: String? = null,
    @SerializedName("ContactPhone") val contactPhone: String? = null,
    @SerializedName("BirthDate") val birthDate: String? = null,
    @SerializedName("Gender") val gender: String? = null,
    @SerializedName("Nickname") val nickname: String? = null,
    @SerializedName("RememberMe") val rememberMe: Boolean? = null,
    @SerializedName("Preferences") val preferences: PreferencesDto? = null,
    @SerializedName("ProfileRequiredFields") val requiredFields: List<RequiredProfileField>? = null,
    @SerializedName("City") val city: CityDto? = null,
    @SerializedName("LoginHost") val loginHost: String? = null,
    @SerializedName("CurrencyCode") val currencyCode: String? = null,
    @SerializedName("TimeZoneId") val timeZoneId: String? = null,
    // The server's time when it answered, in epoch seconds (key inferred; the ticket screen's countdowns).
    @SerializedName("ServerTime") val serverTime: Long? = null,
    // The seasonal logo (the splash's logo view); the key is inferred, and an answer without it shows the default logo.
    @SerializedName("Theme") val theme: ThemeDto? = null,
    // The menu's parts of the profile (emitMenuItems / emitMenuSections); the keys are inferred.
    @SerializedName("OfficePhone") val officePhone: String? = null,
    @SerializedName("Menu") val menu: MenuDto? = null,
    @SerializedName("Options") val options: OptionsDto? = null,
    // The tariff cards' info icon (DateParser.parse's settings, TariffGroupRepository.checkTariff); the key is inferred.
    @SerializedName("TariffInfoEnabled") val tariffInfoEnabled: Boolean? = null,
    // The onboarding a new rider is still to see (SuspendStateDispatcher.initMainScreen opens it); the key is inferred.
    @SerializedName("Onboarding") val onboarding: OnboardingStepDto? = null,
) {
    // when the answer came (SystemClock.elapsedRealtime), for CoroutineStep 17's login times; not sent.
    @Transient var receiveTime: Long = 0L

    class MenuDto(
        @SerializedName("SharedOrdersCount") val sharedOrdersCount: Int? = null,
        @SerializedName("Sections") val sections: List<SectionDto>? = null,
        // The menu's banner (emitBannerState); the keys are inferred.
        @SerializedName("Banner") val banner: MenuBannerDto? = null,
    )

    /** The menu's banner and where it is placed (BannerUpdate.link). */
    class MenuBannerDto(
        @SerializedName("Banner") val banner: BannerDto? = null,
        @SerializedName("Placement") val placement: String? = null,
    )

    class BannerDto(
        @SerializedName("Id") val id: String? = null,
        @SerializedName("Title") val title: String? = null,
        @SerializedName("Subtitle") val subtitle: String? = null,
        @SerializedName("Content") val content: BannerContentDto? = null,
        @SerializedName("IsRead") val isRead: Boolean = false,
    )

    /** A banner's content: an image, a web page (HTML or URL) or text alone, with its buttons. */
    class BannerContentDto(
        @SerializedName("Text") val text: String? = null,
        @SerializedName("Image") val image: BannerImageDto? = null,
        @SerializedName("Page") val page: BannerPageDto? = null,
        @SerializedName("Buttons") val buttons: List<BannerButtonDto>? = null,
    )

    class BannerImageDto(
        @SerializedName("Url") val url: String? = null,
        @SerializedName("FallbackUrl") val fallbackUrl: String? = null,
        @SerializedName("Color") val color: String? = null,
        @SerializedName("Caption") val caption: String? = null,
    )

    class BannerPageDto(@SerializedName("Html") val html: String? = null, @SerializedName("Url") val url: String? = null)

    class BannerButtonDto(@SerializedName("Title") val title: String? = null, @SerializedName("Link") val link: String? = null)

    /** A link section of the menu; its key names its badge in the socket's menu state. */
    class SectionDto(
        @SerializedName("Key") val key: String = "",
        @SerializedName("Title") val title: String = "",
        @SerializedName("IsNew") val isNew: Boolean = false,
        @SerializedName("Icon") val icon: String? = null,
    )

    class OptionsDto(@SerializedName("PromoCount") val promoCount: Int? = null)

    class PreferencesDto(
        @SerializedName("RememberPhone") val rememberPhone: Int? = null,
        @SerializedName("RememberEmail") val rememberEmail: Int? = null,
        @SerializedName("RememberMiddleName") val rememberMiddleName: Int? = null,
        @SerializedName("ByPhoneSession") val byPhoneSession: Boolean? = null,
        @SerializedName("SkipHostCheck") val skipHostCheck: Boolean? = null,
    )

    class CityDto(
        @SerializedName("ID") val id: Int? = null,
        @SerializedName("Name") val name: String? = null,
        // The city's support contact (TripOrderPresenter.openSupport); the key is inferred.
        @SerializedName("SupportContact") val supportContact: String? = null,
    )

    class ThemeDto(
        @SerializedName("Logo") val logo: String? = null,
        // The theme's name ("SNOW": the trip screen shows snow, OrderStateUpdater); the key is inferred.
        @SerializedName("Name") val name: String? = null,
    )
}
