/*
 * Drives a phone-number login screen. It loads the country list and preselects a country,
 * normalises and validates the typed number, fetches the code delivery options and sends the code.
 * Results go out through observable holders and one-shot events. initializeCountry is meant to run
 * first: it fills countryList and sets the formatter's list and the priority country, which
 * onPhoneChanged, loadSendCodeTypes and sendCode then read. phoneNumber, sendCodeTypes and the
 * priority country are state shared by several methods, and most updates use setValue on the main
 * thread and postValue elsewhere.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.os.Looper
import com.pyaterochka.client.R
import com.priravik.tools.MobileCellHelper
import java.util.Vector
import unnamed.SendCodeType as DeliveryType
import unnamed.CountryInfoDto
import unnamed.AuthCodeTypeDto as RawDeliveryOption
import unnamed.TripRemoteSource


/**
 * Launch data comes only from the arguments bundle, read once at construction into extraUser,
 * phoneNumber, lastFirebaseError and firstCountry; the other constructor values are collaborators
 * kept for the methods below.
 */
class PhoneAuthViewModel2(
    context: Context,
    private val phoneRepository: AppInfoProvider,
    private val sessionStore: CredentialsStore,
    private val networkChecker: ConnectivityMonitor,
    private val analytics: LoginAnalytics,
    private val resources: LocalizedStringResolver,
    private val deviceInfo: SessionInfo2,
    private val appConfig: PreferencesStore,
    private val featureFlags: LogScope,
    private val cellHelper: MobileCellHelper?,
    private val coroutineScope: CoroutineDispatchers,
    private val locationProvider: ServerSettingsSource,
    private val authApi: DataSourceRepository,
    private val formatterProvider: PhoneFormatterProvider,
    private val countryRepository: TripRemoteSource,
    private val phoneFormatter: PhoneFormatter,
    private val errorMapper: ApiClient,
    private val tokenProvider: DriverInfoRepository,
    private val arguments: Bundle
) : BaseCoroutine() {
    /**
     * Public and mutable. initializeCountry appends the bundle's saved options without clearing,
     * and loadSendCodeTypes replaces the contents in place. sendCode reads its size to tell the
     * server whether alternatives exist and hands it to navigation events.
     */
    val sendCodeTypes = ArrayList<DeliveryOption>()
    /**
     * Filled only by initializeCountry and passed to phoneFormatter. onPhoneChanged searches it
     * for country detection, so it is empty until that load finishes.
     */
    private val countryList = Vector<CountryInfo>()
    private val extraUser: AuthRequest? =
        BundleUtils.getParcelableCompat(arguments, "extraUser", AuthRequest::class.java)
    @Volatile
    private var phoneNumber: String = arguments.getString("extraPhone") ?: ""
    /**
     * Null when the bundle has no error. sendCode turns it back into the UI form for navigation
     * events, replacing a null type or code with "".
     */
    private val lastFirebaseError: AuthCodeError? =
        BundleUtils.getParcelableCompat(arguments, "extraLastFirebaseError", AuthCodeErrorUI::class.java)
            ?.let { AuthCodeError(it.type, it.code, it.description) }
    /**
     * In initializeCountry it picks a "local" format when true and an "international" one when
     * false. In onPhoneChanged, true forces the country to be re-detected from the number. After
     * construction the shown code only ever sets it to true, when the field is blanked.
     */
    private var firstCountry: Boolean = arguments.getBoolean("extraFirstCountry", false)

    /**
     * Each public holder below is the same object as its underscore twin, assigned in init; the
     * class writes only through the private names.
     */
    val loading: FlowLiveData<Boolean>
    private val _loading = FlowLiveData<Boolean>()

    val priorityCountry: FlowLiveData<CountryInfo?>
    private val _priorityCountry = FlowLiveData<CountryInfo?>()

    val phone: FlowLiveData<String>
    private val _phone = FlowLiveData<String>()

    /**
     * Set once by initializeCountry to the promo code (empty when absent) paired with a flag read
     * from config that defaults to false.
     */
    val akintruth: FlowLiveData<Pair<String, Boolean>>
    private val _truth = FlowLiveData<Pair<String, Boolean>>()

    val proceedEvent: EventSubject<Unit>
    private val _proceedEvent = EventSubject<Unit>(0)

    val phoneValid: FlowLiveData<Boolean>
    private val _phoneValid = FlowLiveData<Boolean>()

    val errorFlag: FlowLiveData<Boolean>
    private val _errorFlag = FlowLiveData<Boolean>()

    val errorMessage: FlowLiveData<String>
    private val _errorMessage = FlowLiveData<String>()

    val hint: FlowLiveData<String>
    private val _hint = FlowLiveData<String>()

    /**
     * The terms text under the phone field (LoginPhoneFragment, LoginScreenObserver 1: null or blank
     * hides it). No source of the terms links stands in the tree (the login answer has no such
     * urls), so it stays empty.
     */
    val phoneUpdates = FlowLiveData<android.text.Spanned?>()

    val sendCodeEvent: EventSubject<LoginNavigationEvent>
    private val _sendCodeEvent = EventSubject<LoginNavigationEvent>(0)

    private val loadTypesJob: androidx.lifecycle.LiveData<*>

    init {
        loading = _loading
        priorityCountry = _priorityCountry
        phone = _phone
        akintruth = _truth
        proceedEvent = _proceedEvent
        phoneValid = _phoneValid
        errorFlag = _errorFlag
        errorMessage = _errorMessage
        hint = _hint
        sendCodeEvent = _sendCodeEvent
        val source = coroutineScope.dispatcher()
        loadTypesJob = BundleUtils.toLiveData(FlowBuilder(9, source, this), null, 3)

    }

    /**
     * The result of searchRemote decides the branch: Failure posts an error text, Success replaces
     * sendCodeTypes, ResourceLoading does nothing, and any other result throws. Unless it throws,
     * the method then always reports sSendTypesCode with the current country, number, promo code
     * and options. After a Failure, that report still lists the options from before.
     */
    suspend fun loadSendCodeTypes(phone: String, force: Boolean, promoCode: String?) {
        // Without a cell helper the request goes out with an empty map rather than being skipped.
        val cellParams = cellHelper?.mobileCellsParamMap() ?: emptyMap()
        val user = extraUser
        val userData = if (user != null) ColorUtils.toUserData(user) else null
        val result = authApi.searchRemote(phone, cellParams, force, userData)
        if (result is Failure) {
            val error: Throwable? = result.error
            // A null error, or a message such as "" or "  ", falls back to the generic
            // request-error string.
            val message = error?.message.takeUnless { it.isNullOrBlank() }
                ?: resources.getStringById(R.string.RequestErrorMsg)
            _errorMessage.postValue(message)
        } else if (result is Success) {
            val rawOptions: Iterable<RawDeliveryOption> = result.data as Iterable<RawDeliveryOption>
            val options = ArrayList<DeliveryOption>(CollectionsBuilder.sizeOrDefault(rawOptions, 10))
            for (rawOption in rawOptions) {
                options.add(AuthMethodMapper.toItem(rawOption))
            }
            // Cleared and refilled rather than reassigned, because the field is a public val that
            // others may hold.
            sendCodeTypes.clear()
            sendCodeTypes.addAll(options)
            // An empty list counts as an error. The sEmptyTypesCode event logs the phoneNumber
            // field, not the phone argument.
            if (options.isEmpty()) {
                _errorMessage.postValue(resources.getStringById(R.string.RequestErrorMsg))
                analytics.tracker.track(
                    AnalyticsEvent(
                        "sEmptyTypesCode",
                        HashCombiner.mapOfEntry("phone", phoneNumber),
                        true
                    )
                )
            }
        } else if (result != ResourceLoading) {
            throw NoWhenBranchMatchedException()
        }
        val country: CountryInfo? = _priorityCountry.value
        // With no priority country this yields the text "null", and that is what analytics
        // receives.
        val countryCode = (country?.code).toString()
        val currentPhone = phoneNumber
        val promo = promoCode ?: ""
        val types = sendCodeTypes
        // Uses the default ", " separator, so two options become "A, B" of their toString forms.
        val typesText = types.joinToString() { it.toString() }
        // isDefault is compared with true so that null counts as not default; with no default
        // option, methodName gets null.
        val defaultOption = types.firstOrNull { it.isDefault == true }

        val pairs = arrayOf(
            Pair("country", countryCode),
            Pair("phone", currentPhone),
            Pair("promocode", promo),
            Pair("types", typesText),
            Pair("defaultType", AuthMethodMapper.methodName(defaultOption?.type))
        )
        val params = mapOf(*pairs)

        analytics.tracker.track(AnalyticsEvent("sSendTypesCode", params, true))
    }

    /**
     * Order matters here. The loading flag wraps the country list load. The list is handed to the
     * formatter before a country is chosen, and the number is normalised only after a format is
     * known. The config flag and the auto-proceed event come last.
     */
    suspend fun initializeCountry(autoProceed: Boolean) {
        val mainLooper = Looper.getMainLooper()

        if (mainLooper.isCurrentThread) _loading.setValue(true) else _loading.postValue(true)

        // Saved options are appended with null entries dropped; anything already in sendCodeTypes
        // stays.
        val savedTypes = BundleUtils.getParcelableArrayListCompat(arguments, "extraSendCodeTypes", DeliveryOption::class.java)
        if (savedTypes != null) {
            savedTypes.filterNotNull().toCollection(sendCodeTypes)
        }
        val promoCode = arguments.getString("extraPromoCode") ?: ""
        // Captured before normalisation, because an empty number is rewritten below to "+prefix".
        // Auto-proceed depends on the number as it arrived.
        val emptyPhone = phoneNumber.isEmpty()

        val region = deviceInfo.regionCode()
        // load() runs before getSettings() so the locale read here and below comes from the loaded
        // settings.
        locationProvider.load()
        val localeCode = locationProvider.getSettings()?.defaultLocale?.countryCode
        // Waits for the first value of the countries flow. A null or empty list falls back to
        // loading the full directory. In either case a null result from buildCountries adds
        // nothing.
        val loadedCountries = FlowUtils.awaitFirst(tokenProvider.countriesFlow()) as List<CountryInfo>?

        if (!loadedCountries.isNullOrEmpty()) {
            val currentRegion = deviceInfo.regionCode()
            val currentLocale = locationProvider.getSettings()?.defaultLocale?.countryCode
            val countries = CountryListUtils.buildCountries(currentRegion, currentLocale, loadedCountries)
            countryList.addAll(countries ?: ArrayList())
        } else {
            // список загруженных стран пуст - загружаем весь справочник
            val currentRegion = deviceInfo.regionCode()
            val currentLocale = locationProvider.getSettings()?.defaultLocale?.countryCode
            val allCountries = countryRepository.loadCountries(false)
            val countries = CountryListUtils.buildCountries(currentRegion, currentLocale, allCountries)
            countries?.let { countryList.addAll(it) }
        }
        phoneFormatter.countryList = countryList
        // Loading ends once the list is ready, before the country and number are set.
        if (mainLooper.isCurrentThread) _loading.setValue(false) else _loading.postValue(false)
        val countryExtra = BundleUtils.getParcelableCompat(arguments, "extraCountry", CountryInfoDto::class.java)
        // A country passed in the bundle wins. Otherwise it is detected from an empty number using
        // only the region and locale, so it can stay null.
        var country: CountryInfo? = if (countryExtra != null) SettingKeyFactory.toCountryInfo(countryExtra) else null
        if (country == null) {
            country = PhoneNumbers.findCountryByNumber("", region, localeCode, countryList, null)
        }

        AppLog.log(this, "PhoneFormatter", "updatePriorityCountry: $country")
        phoneFormatter.priorityCountry = country
        if (mainLooper.isCurrentThread) _priorityCountry.setValue(country) else _priorityCountry.postValue(country)

        // With firstCountry true, the first "local" format is taken; with false, the first
        // "international" one. If none matches, the first format is used. The result is null when
        // there is no country or it has no formats.
        val format: PhoneFormatInfo? =
                country?.phoneFormats?.let {
                    it.firstOrNull {
                        if (firstCountry) {
                            it.kind() == "local"
                        } else {
                            it.kind() == "international"
                        }
                    }
                            ?: it.firstOrNull()
                }

        if (format != null) {
            // The prefix to strip comes from the first listed country with a matching format,
            // which need not be the selected country.
            if (phoneNumber.isNotEmpty()) {
                // проверяем, не является ли начало номера телефона префиксом страны из списка;
                // если является, то отрезаем начало и вставляем в номер префикс выбранной страны по умолчанию
                countryList.firstOrNull { listed -> listed.phoneFormats.any { f -> !f.prefix().isNullOrEmpty() && phoneNumber.startsWith(f.prefix()!!) } }?.let {
                    it.phoneFormats.firstOrNull { f -> !f.prefix().isNullOrEmpty() && phoneNumber.startsWith(f.prefix()!!) }?.prefix()?.let { pr ->
                        phoneNumber = if (phoneNumber.startsWith("0", true)) {
                            phoneNumber.substring(1)
                        } else if (phoneNumber.length > pr.length) {
                            phoneNumber.substring(pr.length)
                        } else {
                            ""
                        }
                    }
                }

                phoneNumber = LayoutInflaterUtils.concat("+", format.prefix() ?: "", phoneNumber)
            } else {
                // An empty number becomes just the format's prefix after "+", e.g. prefix "44"
                // gives "+44"; with a null prefix it is "+".
                phoneNumber = "+" + (format.prefix() ?: "")
            }
        }

        if (mainLooper.isCurrentThread) _phone.setValue(phoneNumber) else _phone.postValue(phoneNumber)

        // A missing config, descriptor or enabled value all give false.
        val config = FlowUtils.awaitFirst(coroutineScope.dispatcher())
        val alwaysEnablePaymentButton: Boolean? = config?.let { i -> DescriptorResolver.resolve(i)?.meta?.enabled }
        val alwaysShow: Boolean = alwaysEnablePaymentButton ?: false
        if (mainLooper.isCurrentThread) _truth.setValue(Pair(promoCode, alwaysShow)) else _truth.postValue(Pair(promoCode, alwaysShow))

        // A null flag counts as not enabled. The event fires only when the number arrived empty,
        // autoProceed was requested and the flag is off.
        val proceedDisabled = featureFlags.isEnabled(FeatureKey.SKIP_PHONE_PROCEED) ?: false
        if (emptyPhone && autoProceed && !proceedDisabled) {
            if (mainLooper.isCurrentThread) _proceedEvent.setValue(Unit) else _proceedEvent.postValue(Unit)
        }
    }

    /**
     * An option with no type returns without any update. An outgoing call only navigates, with
     * null in the code-info slot. Other types send the digits to the server. Failure and the "-1"
     * and "-3" statuses set errorFlag to false and stay on screen. Every other status, null
     * included, logs sCodeSend and navigates with code info built from the response.
     */
    suspend fun sendCode(phone: String, option: DeliveryOption, promoCode: String?, requestToken: String) {
        val type = option.type ?: return
        if (type == DeliveryType.OutgoingCall) {
            // для исходящего звонка код не шлём, а переходим на соответствующий экран
            val event = LoginNavigationEvent(
                "",
                extraUser,
                _priorityCountry.value,
                phone,
                promoCode,
                option,
                sendCodeTypes,
                null,
                lastFirebaseError?.let { AuthCodeErrorUI(it.type ?: "", it.code ?: "", it.description) })
            if (Looper.getMainLooper().isCurrentThread) _sendCodeEvent.setValue(event) else _sendCodeEvent.postValue(event)
        } else {
            // для остальных типов доставки кода - шлём код на сервер
            val digits = phone.filter { it in '0'..'9' }
            val user = extraUser
            val userData = if (user != null) ColorUtils.toUserData(user) else null
            // load() runs before appId is read so the value comes from the loaded config.
            appConfig.load()
            val appId = appConfig.config.appId
            val platformType = AuthMethodMapper.toApiType(type)
            // More than one known option tells the server that alternatives exist; zero or one
            // sends false.
            val hasAlternatives = sendCodeTypes.size > 1
            val region = deviceInfo.regionCode()
            val firebaseError = lastFirebaseError
            val result = formatterProvider.format(digits, platformType, userData, appId, requestToken, hasAlternatives, region, firebaseError)

            if (result is Failure) {
                val country: CountryInfo? = _priorityCountry.value
                val countryCode: String = (country?.code).toString()  // отсылаем код страны
                val promo = promoCode ?: ""
                val method = type.name.lowercase()
                // The failure report carries null status, text and id, since there is no response.
                analytics.send(countryCode, phone, promo, method, null, null, null)

                // When the network check fails, no message is shown here; only the flag below is
                // posted.
                if (networkChecker.isAvailable()) {
                    val message = resources.getStringById(R.string.ProgramErrorMsg)
                    if (Looper.getMainLooper().isCurrentThread) _errorMessage.setValue(message) else _errorMessage.postValue(message)
                }
                if (Looper.getMainLooper().isCurrentThread) _errorFlag.setValue(false) else _errorFlag.postValue(false)
            } else if (result is Success) {
                val response: OrderParamsResponseDto = result.data as OrderParamsResponseDto

                val status = response.status
                when (status) {
                    "-1" -> {
                        val country: CountryInfo? = _priorityCountry.value
                        val countryCode: String = (country?.code).toString()  // отсылаем код страны
                        val promo = promoCode ?: ""
                        val method = type.name.lowercase()
                        analytics.send(countryCode, phone, promo, method, response.status, response.text, response.id)

                        // An empty or null text leaves the hint unchanged.
                        response.text?.takeIf { it.isNotEmpty() }?.let { text ->
                            if (Looper.getMainLooper().isCurrentThread) _hint.setValue(text) else _hint.postValue(text)
                        }
                        if (Looper.getMainLooper().isCurrentThread) _errorFlag.setValue(false) else _errorFlag.postValue(false)
                    }

                    else -> {
                        // Status "-3" shows the server text as an error, if it is non-empty. Any
                        // other status that is not "-1" is taken as sent.
                        val isError = status == "-3"
                        if (isError) {
                            val country: CountryInfo? = _priorityCountry.value
                            val countryCode: String = (country?.code).toString()  // отсылаем код страны
                            val promo = promoCode ?: ""
                            val method = type.name.lowercase()
                            analytics.send(countryCode, phone, promo, method, response.status, response.text, response.id)

                            response.text?.takeIf { it.isNotEmpty() }?.let { text ->
                                if (Looper.getMainLooper().isCurrentThread) _errorMessage.setValue(text) else _errorMessage.postValue(text)
                            }
                            if (Looper.getMainLooper().isCurrentThread) _errorFlag.setValue(false) else _errorFlag.postValue(false)
                        } else {
                            val country: CountryInfo? = _priorityCountry.value
                            val countryCode: String = (country?.code).toString()  // отсылаем код страны
                            val promo = promoCode ?: ""
                            val method = type.name.lowercase()
                            analytics.tracker.track(
                                AnalyticsEvent(
                                    "sCodeSend",
                                    mapOf(
                                        Pair("country", countryCode),
                                        Pair("phone", phone),
                                        Pair("promocode", promo),
                                        Pair("method", method)
                                    ),
                                    true
                                )
                            )
                            val event = LoginNavigationEvent(
                                "",
                                extraUser,
                                _priorityCountry.value,
                                phone,
                                promoCode,
                                option,
                                sendCodeTypes,
                                BadgeUtils.toCodeInfo(response),
                                lastFirebaseError?.let { AuthCodeErrorUI(it.type ?: "", it.code ?: "", it.description) })
                            if (Looper.getMainLooper().isCurrentThread) _sendCodeEvent.setValue(event) else _sendCodeEvent.postValue(event)
                        }
                    }
                }
            } else if (result != ResourceLoading) {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * The blank branch uses setValue without the thread check used elsewhere. It resets the
     * country, validity and formatter, and sets firstCountry so the next input re-detects the
     * country.
     */
    fun onPhoneChanged(phone: String) {
        phoneNumber = phone
        if (phoneNumber.isBlank()) {
            firstCountry = true
            _priorityCountry.setValue(null)
            _phoneValid.setValue(false)
            phoneFormatter.priorityCountry = null
            return
        }

        val region = deviceInfo.regionCode()
        val localeCode = locationProvider.getSettings()?.defaultLocale?.countryCode
        // Detection tries the number lookup first, then the first listed country with a format
        // prefix that the phone starts with. Otherwise the current country is kept as is.
        val country: CountryInfo? = if (firstCountry || _priorityCountry.value == null) {
            var detected = PhoneNumbers.findCountryByNumber(phone, region, localeCode, countryList, null)

            if (detected == null) detected =
                countryList.firstOrNull { listed -> listed.phoneFormats.any { f -> f.prefix()?.let { phone.startsWith(it) } == true } }
            detected
        } else {
            _priorityCountry.value
        }
        val format: PhoneFormatInfo? =
            country?.phoneFormats?.firstOrNull { f -> f.prefix()?.let { phone.startsWith(it) } == true }
        val currentPhoneFormat: PhoneFormatInfo? =
            _priorityCountry.value?.phoneFormats?.firstOrNull { f -> f.prefix()?.let { phone.startsWith(it) } == true }

        // The priority country changes only when the matching format prefixes differ. If both
        // match the same prefix, or neither matches (both null), it stays, even when the candidate
        // is another country.
        if (currentPhoneFormat?.prefix() != format?.prefix()) {
            _priorityCountry.setValue(country)
        }
        // With a country, only a partial match counts as invalid. Without one, the length decides:
        // "+7900123" has 8 characters and is invalid, while any number of 11 or more characters is
        // valid.
        if (country?.run { phoneFormatter.matchState(phoneNumber, this) == ValidationResult2.MatchesPartially }
            ?: (phoneNumber.length < 11)) {
            if (Looper.getMainLooper().isCurrentThread) _phoneValid.setValue(false) else _phoneValid.postValue(false)
        } else {
            if (Looper.getMainLooper().isCurrentThread) _phoneValid.setValue(true) else _phoneValid.postValue(true)
        }
    }
}
