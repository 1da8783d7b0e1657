/*
 * Runs suspend work for screens, startup and networking, and keeps no state of its own between
 * calls. A Function2 dispatcher starts one of two coroutine bodies chosen by an integer kind. Its
 * other methods each take their collaborators as parameters and deliver results through a
 * FlowCollector, a state holder or the return value. Beyond them sit DataStore read and write
 * helpers, a host resolver working under a lock, startup profile reporting, a Firebase phone
 * sign-in, and map camera and tap handling. Private extensions at the bottom map the names these
 * methods use onto the members of the real types. State outlives a call only in the resolver's
 * cached host, MapTapState's padding array, which is overwritten in place, and PhoneAuthSession's
 * stored token.
 */
package unnamed

import coil.request.ImageRequest
import unnamed.NonCash as NoncashItem
import unnamed.OfficePhone as OfficePhoneItem
import unnamed.PromoMenuItem as PromocodeItem
import unnamed.SettingsMenuItem as SettingsItem
import unnamed.SharedOrdersMenuItem as SharedOrdersItem
import unnamed.LoadCustomItemList as MenuInput
import unnamed.ExternalLinkItem as MenuLinkItem
import unnamed.InternalLinkItem as MenuActionItem
import unnamed.MenuItemType as MenuKey
import unnamed.PreferenceStore
import unnamed.PreferenceStore as PreferenceWriter
import unnamed.PreferenceStore as PreferenceSaver
import coil.ImageLoader as ImageFetcher
import coil.ImageLoader as ImageFetcherImpl
import unnamed.LoginResponseDto as LoginInfo
import io.ktor.utils.io.WriterScope
import unnamed.ZoomAction as CameraZoomAction
import unnamed.MapLocationTracker as SessionHolder
import unnamed.OutgoingMessage as ClientCommand
import com.google.gson.Gson
import unnamed.HostResolverImpl as HostResolver
import unnamed.DebugSettings as FeatureFlags
import unnamed.StringStateHolder
import unnamed.MapClick as MarkerTap
import unnamed.MapTapState as MapState
import unnamed.MainBanner as Banner
import androidx.datastore.preferences.core.Preferences
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.InputEvent
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.pyaterochka.client.R
import com.priravik.feature.app_update.AppUpdateActivity
import com.priravik.feature.widget.LogoImageVIew
import com.priravik.priravik.feature.main.MainActivityV2
import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap

/** The key of a DataStore preference (writePreference). */
private typealias SettingKey = Preferences.Key<Any?>

/**
 * A coroutine body picked by kind. invoke builds a suspend lambda and starts it on the caller's
 * continuation without dispatching, so the work runs on the calling thread until it first
 * suspends. Kinds other than 18 and 21 do nothing and complete with Unit. None of the other
 * methods of the class read target, kind or arg.
 */
class SuspendStateDispatcher(private val target: Any?, private val kind: Int) : Function2<Any?, Any?, Any?> {

    /**
     * As the callers launch it (a suspend block over a scope): [kind] 18 is LogoImageVIew's
     * themed logo ([target] the view).
     */
    constructor(target: Any?, completion: Continuation<*>?, kind: Int) : this(target, kind)

    /**
     * [kind] 21: MainScreenViewModel.consumeTrackingIntent's ride ([target] its extras, [arg] the
     * view model) opens on the trip screen of the main screen attached to it (SuspendActionContinuation 4).
     */
    constructor(target: Any?, arg: Any?, completion: Continuation<*>?, kind: Int) : this(target, kind) {
        // Kind 21 casts arg to MainScreenViewModel, so that kind must be built with this
        // constructor. The other constructors leave arg null.
        this.arg = arg
    }

    // A secondary constructor's body runs after property initializers, so the value assigned there
    // is not reset to null by this initializer.
    private var arg: Any? = null

    // The scope argument is ignored. The completion must be a Continuation<Unit>, because the
    // lambda's result is Unit.
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val body: suspend () -> Unit = {
            when (kind) {
                18 -> applyLogoTheme(target as LogoImageVIew)
                // getState is read once, before dispatch, so dispatch receives the state as it
                // stood at that moment.
                21 -> (arg as MainScreenViewModel).let { it.dispatch(it.getState(), SuspendActionContinuation(target, null, 4)) }
            }
        }
        // Returns COROUTINE_SUSPENDED if the body suspended, and otherwise its result (Unit). When
        // the body suspends, the completion is resumed later with the outcome.
        @Suppress("UNCHECKED_CAST")
        return body.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
    }

    // Takes only the first snapshot of the store, not later updates. The default is returned when
    // the flow emits nothing or the key holds no value. For example, an absent key with
    // defaultValue 5 yields 5.
    suspend fun readPreference(store: PreferenceStore, key: Preferences.Key<Any?>, defaultValue: Any?): Any? {
        val preferences = store.dataStore.data.firstOrNull()
        return preferences?.get(key) ?: defaultValue
    }

    // Returns whatever edit returns, which is the Preferences snapshot after the write.
    suspend fun writeLongPreference(store: PreferenceStore, key: Preferences.Key<Long?>, value: Long?): Any? =
        store.dataStore.edit { preferences -> preferences[key] = value }

    suspend fun writePreference(writer: PreferenceWriter, key: SettingKey, value: Any?) {
        writer.dataStore.edit { preferences -> preferences[key] = value }
    }

    // The theme is lowercased with Locale.ROOT, so "NewYear" matches "newyear" whatever the device
    // locale. With no login, no theme or an unknown theme, the placeholder drawable is shown.
    suspend fun applyLogoTheme(view: LogoImageVIew) {
        val result = runCatching {
            val login = view.getLoginUseCase.observe().firstOrNull()
            val profile = login?.let { toProfile(it) }
            val theme = profile?.theme?.logo?.lowercase(Locale.ROOT)
            when (theme) {
                "newyear" -> view.setImageResource(R.drawable.logotype_new_year)
                "8march" -> view.setImageResource(R.drawable.logotype_8march)
                "23feb" -> view.setImageResource(R.drawable.logotype_23feb)
                else -> view.setImageDrawable(view.context.getDrawable(view.placeholderResId))
            }
        }
        // runCatching also catches cancellation, so a CancellationException is thrown again to let
        // the coroutine stop. Any other failure is dropped and the view keeps its current image.
        val error = result.exceptionOrNull()
        if (error != null && error is CancellationException) {
            throw error
        }
    }

    /** The menu's link sections (LoadCustomItemList: the badges are the socket's menu state it names). */
    suspend fun emitMenuSections(collector: FlowCollector<Any>, input: MenuInput) {
        // The badge map keys are lowercased so they match section keys regardless of case. If two
        // badge keys differ only in case, the later entry wins.
        val badges = input.menuState
        val counts: Map<String, Int?> =
            badges?.items?.associate { it.key.lowercase(Locale.ROOT) to it.count } ?: emptyMap()
        val items = buildList<Any> {
            val profile = input.loginData
            profile?.menu?.sections?.forEach { section ->
                val count = counts[section.key.lowercase(Locale.ROOT)]?.takeIf { it > 0 }
                val badge = count?.let { CountState(it.toString()) }
                add(MenuLinkItem(section.title, section.isNew, badge, section.icon, section.key))
            }
            // The two action items always come last, after the profile's sections. With no login
            // data the list holds only these two.
            add(MenuActionItem(R.string.SendLinkApp, MenuAction.SHAREAPP))
            add(MenuActionItem(R.string.AboutApplication, MenuAction.ABOUTAPP))
        }
        // Emits once, with every item wrapped in one Changes.
        collector.emit(LoadCustomItemListFinished(Changes().apply { addAll(items) }))
    }

    // Item order is fixed. Shared orders come first when the profile's count is above 0, then
    // favorites always, then non-cash only when the card load succeeded, then promo when
    // promoCount is above 0, then the office phone when a contact phone exists, and settings
    // always last.
    suspend fun emitMenuItems(collector: FlowCollector<Any>, input: MenuItemsInput, factory: MenuFactory) {
        val counts: Map<String, Int?> =
            input.badges?.items?.associate { it.key.lowercase(Locale.ROOT) to it.count } ?: emptyMap()
        val profile = input.profile
        // The card load result decides only whether the non-cash item appears. Any result other
        // than Success hides it.
        val cards = (factory.first as PaymentsRemoteSource).load()
        val hasSharedOrders = (profile?.menu?.sharedOrdersCount ?: 0) > 0
        val hasPromo = (profile?.options?.promoCount ?: 0) > 0
        val hasCards = cards is Success
        val contactPhone = if (profile != null) {
            // The office phone wins and the support phone is used only when the office phone is
            // blank. If both are blank, contactPhone is null and the phone item is left out.
            profile.officePhone.takeIf { !it.isBlank() } ?: profile.supportPhone.takeIf { !it.isBlank() }
        } else {
            null
        }
        val noContactPhone = (contactPhone ?: "").isBlank()
        val items = buildList<Any> {
            if (hasSharedOrders) {
                add(SharedOrdersItem(MenuFactory.badge(MenuKey.SHAREDORDERS, counts)))
            }
            add(FavoritesItem(MenuFactory.badge(MenuKey.FAVORITES, counts)))
            if (hasCards) {
                add(NoncashItem(MenuFactory.badge(MenuKey.NONCASH, counts)))
            }
            if (hasPromo) {
                add(PromocodeItem(MenuFactory.badge(MenuKey.PROMOCODE, counts)))
            }
            if (!noContactPhone) {
                add(OfficePhoneItem(MenuFactory.badge(MenuKey.OFFICEPHONE, counts)))
            }
            add(SettingsItem(MenuFactory.badge(MenuKey.SETTINGS, counts)))
        }
        collector.emit(MenuItemsEvent(items))
    }

    suspend fun emitPhonePrefix(collector: FlowCollector<Any>, factory: MenuFactory, input: PhoneInput) {
        // The prefix is always formatted from the current region's phone code. For code 7, format
        // gets "+7".
        val config = (factory.second as RegionConfigProvider).current()
        var prefix: String? = (factory.first as PhoneFormatter).format("+" + config.phoneCode, true)
        // Hiding the phone leaves the formatted prefix unused. The collector then gets an empty
        // string rather than null.
        if (!input.showPhone) {
            prefix = null
        }
        collector.emit(PhonePrefixEvent(prefix ?: ""))
    }

    suspend fun emitBannerState(collector: FlowCollector<Any>, input: BannerInput, mapper: BannerMapper) {
        // Returns without emitting when the profile, the menu banner info or the banner itself is
        // missing.
        val profile = input.profile ?: return
        val bannerInfo = profile.menu?.banner ?: return
        val banner = bannerInfo.banner ?: return
        val id = banner.id
        val title = banner.title
        val content = banner.content
        val state: BannerState
        // The state type is chosen in a fixed order. Image content gives ImageBannerState,
        // otherwise page content gives PageBannerState, and anything else gives TextBannerState.
        if (content?.image != null) {
            val subtitle = mapper.subtitle(banner)
            val text = content?.text ?: ""
            val image = content?.image
            var background: BannerBackground = NoBackground
            if (image != null) {
                val fallbackUrl = image.fallbackUrl
                val url = image.url
                val color = image.color
                // Color wins over url, and url wins over fallbackUrl. Color.parseColor throws on
                // an unparsable string, which leaves NoBackground and does not fall back to either
                // url. "#FF0000" gives ColorBackground, while a bad string gives NoBackground even
                // when a url is set.
                if (color != null && !color.isBlank()) {
                    background = runCatching<BannerBackground> { ColorBackground(Color.parseColor(color)) }
                        .getOrDefault(NoBackground)
                } else if (url != null && !url.isBlank()) {
                    background = ImageBackground(url)
                } else if (fallbackUrl != null && !fallbackUrl.isBlank()) {
                    background = ImageBackground(fallbackUrl)
                }
            }
            val caption = content?.image?.caption ?: ""
            val buttons = BannerMapper.buttons(content?.buttons)
            state = ImageBannerState(title, subtitle, text, id, buttons, banner.isRead, caption, background)
        } else if (content?.page != null) {
            val html = content?.page?.html
            // Non-blank html makes the type Content and the value the html. Otherwise a non-blank
            // url makes it Url with the url. Otherwise it is Empty with "".
            val type = if (html != null && !html.isBlank()) {
                PageContentType.Content
            } else {
                val url = content?.page?.url
                if (url != null && !url.isBlank()) PageContentType.Url else PageContentType.Empty
            }
            val subtitle = mapper.subtitle(banner)
            val text = content?.text ?: ""
            val buttons = BannerMapper.buttons(content?.buttons)
            val value = when (type) {
                PageContentType.Content -> content?.page?.html ?: ""
                PageContentType.Url -> content?.page?.url ?: ""
                PageContentType.Empty -> ""
            }
            state = PageBannerState(title, subtitle, text, id, buttons, banner.isRead, type, value)
        } else {
            val subtitle = mapper.subtitle(banner)
            val text = content?.text ?: ""
            val buttons = BannerMapper.buttons(content?.buttons)
            state = TextBannerState(title, subtitle, text, id, buttons, banner.isRead)
        }
        // The update carries the banner info's placement along with the chosen state.
        collector.emit(BannerEvent(BannerUpdate(state, bannerInfo.placement)))
    }

    suspend fun loadItem(collector: FlowCollector<Any>, loader: ItemByIdLoader, request: ItemRequest) {
        // ItemLoading is always emitted first. Any non-Success result becomes a failure state with
        // the generic error text, and nothing is thrown.
        collector.emit(ItemLoading)
        val result = (loader.repository as ItemByIdRepository).loadById(request.id)
        if (result is Success) {
            collector.emit(ItemLoaded(result.value as LoadedItem))
        } else {
            collector.emit(ItemLoadFailed(loader.strings.getString(R.string.ProgramErrorMsg)))
        }
    }

    suspend fun loadDetails(collector: FlowCollector<Any>, holder: ApiHolder, request: DetailsRequest) {
        collector.emit(DetailsLoading)
        val result = (holder.api as DetailsApi).fetch(request.key)
        // Unlike loadItem, a non-Success result throws after DetailsLoading has already been
        // emitted. Collectors therefore see loading and then the exception, which the flow's own
        // catch must handle.
        if (result !is Success) {
            throw IllegalStateException()
        }
        collector.emit(DetailsLoaded(result.value as Details))
    }

    suspend fun refreshMarkerIcons(map: MapLibreMap, point: LatLng, state: MapState) {
        // Looks only at rendered features of "MARKER_LAYER" at the tap's screen position.
        val features = map.queryRenderedFeatures(map.projection.toScreenLocation(point), "MARKER_LAYER")
        // Features without the icon property are dropped, and so are those with a blank value. A
        // tap on empty map gives an empty list.
        val icons = features
            .mapNotNull { it.getStringProperty("MARKER_ICON_IMAGE_PROPERTY") }
            .filter { !it.isBlank() }
        // Replaces the previous tap in the state flow. Observers get a new value even when the
        // icon list is empty.
        state.events.value = MarkerTap(toMapPoint(point), icons)
    }

    suspend fun requestVerification(collector: FlowCollector<Any>, holder: ApiHolder, request: ConfirmationRequest) {
        // A non-Success result throws before anything is emitted. ConfirmationSent, carrying
        // request.next, goes out only on success.
        val result = (holder.api as ConfirmationApi).confirm(request.key)
        if (result !is Success) {
            throw IllegalStateException()
        }
        collector.emit(ConfirmationSent(request.next))
    }

    // The lock makes concurrent callers wait, so a caller that arrives after another has stored
    // the host gets the cached value without probing. The custom host path is the only one here
    // that sets the cache.
    suspend fun resolveHost(resolver: HostResolver): String = resolver.lock.withLock {
        val cached = resolver.cachedHost
        if (cached != null && !cached.isBlank()) {
            return@withLock cached
        }
        // The list is made mutable so the custom-host branch can replace its contents. Loading and
        // probing both run on the IO dispatcher.
        val hosts = withContext(Dispatchers.IO) { resolver.loadHosts() }.toMutableList()
        val flags = resolver.flags.get() as FeatureFlags
        // The custom host is read only when CustomHostEnabled is exactly true. A null flag counts
        // as off.
        val customHost = if (flags.value(CustomHostEnabled) == true) {
            (resolver.flags.get() as FeatureFlags).value(CustomHost) as String?
        } else {
            null
        }
        if (customHost != null && !customHost.isBlank()) {
            // Without the check flag a custom host is used as is; with it, only the custom host is checked.
            if ((resolver.flags.get() as FeatureFlags).value(CheckCustomHost) != true) {
                resolver.cachedHost = customHost
                return@withLock customHost
            }
            // With the check flag on, the custom host becomes the only candidate. If it fails the
            // probe, no built-in host is tried.
            hosts.clear()
            hosts.add(customHost)
        }
        val host = withContext(Dispatchers.IO) { resolver.findAvailableHost(hosts) }
        if (host != null) {
            return@withLock host
        }
        (resolver.preferences.get() as PreferenceWriter).put(PreferenceKey<String>("last_checked_host"), "")
        resolver.cachedHost = null
        val hostState = resolver.hostState.get()
        hostState.current.value = ""
        ""
    }

    suspend fun sendClientCoords(session: SessionHolder, point: GeoPoint?) {
        val sender = session.sender
        // A null point yields all three fields null. If Gson throws, the body is null and the
        // command is still sent.
        val coords = runCatching {
            Gson().toJson(ClientCoords(point?.latitude, point?.longitude, point?.accuracy))
        }.getOrNull()
        // Sent on the "MAIN" channel under the "client_coords" name.
        sender.send("MAIN", ClientCommand(8, "client_coords", coords, null))
    }

    // Steps run in this order. PROFILE_LOADED is tracked, user info is reported when the session
    // changed, and the splash url is saved and preloaded. Then the city repository is refreshed
    // when needed, location updates are switched on and requested, the city cache is filled, and
    // the fused-provider flag is copied from remote settings.
    suspend fun applyProfile(startup: StartupCoordinator, profile: StartupProfile) {
        (startup.eventTracker.value as EventTracker).track(StartupEvents.PROFILE_LOADED)
        val reporter = startup.userInfoReporter.value as UserInfoReporter
        val context = startup.context
        val regionConfig = (startup.regionConfigProvider.value as RegionConfigProvider).current()
        val phoneId: Long = profile.phoneId
        val isEmployee = profile.options.isEmployee
        val abTests = profile.abTests
        // User info is reported again only when the phone or the base changes.
        val sameSession = phoneId == reporter.lastPhoneId &&
            regionConfig.baseInfo?.baseId == reporter.lastConfig?.baseInfo?.baseId
        // The last phone and region config are stored before the report is built. A second call
        // with the same phone id and base id therefore skips all of the reporting below, including
        // the A/B test event.
        if (!sameSession) {
            reporter.lastConfig = regionConfig
            reporter.lastPhoneId = phoneId
            val userInfo = LinkedHashMap<String, String>()
            val userId = reporter.deviceInfo.userId().takeIf { it.isNotEmpty() }
            if (userId != null) {
                userInfo["user"] = userId
            }
            // A negative base id is clamped to 0, and a missing base also reports "0".
            val baseId = regionConfig.baseInfo?.baseId?.coerceAtLeast(0)
            userInfo["id_base"] = (baseId ?: 0).toString()
            userInfo["id_phone"] = phoneId.toString()
            val connectivity = context.getSystemService(ConnectivityManager::class.java)
            // Counts as VPN only when the active network's capabilities include the VPN transport.
            // With no active network or no ConnectivityManager, the value is "0".
            val onVpn = connectivity?.getNetworkCapabilities(connectivity.activeNetwork)
                ?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
            userInfo["vpn"] = if (onVpn) "1" else "0"
            userInfo["mcc"] = reporter.deviceInfo.mcc() ?: ""
            val localeProvider = reporter.localeProvider
            // The locale is refreshed before its tag is read, so the report carries the current
            // locale.
            localeProvider.refresh()
            userInfo["lang_locale"] = localeProvider.locale.tag
            userInfo["net_type"] = networkType(context) ?: ""
            // "phone" is the telephony service name. net_name is added only when the operator name
            // is non-empty.
            val telephony = context.getSystemService("phone") as? TelephonyManager
            if (telephony != null && !telephony.networkOperatorName.isNullOrEmpty()) {
                userInfo["net_name"] = telephony.networkOperatorName ?: ""
            }
            userInfo["gps"] = if (isGpsEnabled(reporter.locationChecker, context)) "1" else "0"
            userInfo["employee"] = if (isEmployee) "1" else "0"
            reporter.tracker.track(AnalyticsEvent(4, "USER_INFO", userInfo))
            // With "promo:b, map : a,broken" the entries are (promo,b), (map,a) and (broken,null),
            // so groups holds promo=b and map=a. Entries missing a name or group are skipped, and
            // a repeated name keeps its last group. Parts after a second colon are ignored.
            if (!abTests.isBlank()) {
                // Entries look like "name:group", separated by commas.
                val groups = LinkedHashMap<String, String>()
                val entries = abTests.split(",").map { entry ->
                    val parts = entry.split(":")
                    Pair(parts.getOrNull(0)?.trim(), parts.getOrNull(1)?.trim())
                }
                for ((name, group) in entries) {
                    if (name != null && !name.isBlank() && group != null && !group.isBlank()) {
                        groups[name] = group
                    }
                }
                // The A/B event is sent only when at least one valid pair was parsed.
                if (groups.isNotEmpty()) {
                    reporter.tracker.track(AnalyticsEvent(4, "abTestService", groups))
                }
            }
        }
        // A whitespace-only url is still saved because it has length, but it is not preloaded
        // because the inner check finds it blank. An empty url saves "".
        if (profile.branding.splashUrl.length > 0) {
            val splashUrl = profile.branding.splashUrl
            (startup.preferenceSaver.value as PreferenceSaver).save(PreferenceKey<String>("custom_splash"), splashUrl)
            val fetcher = startup.imageFetcher.value as ImageFetcher
            val appContext = startup.context
            runCatching {
                if (!splashUrl.isBlank()) {
                    val builder = ImageRequest.Builder(appContext)
                    builder.data = splashUrl
                    // Both the memory and the disk cache are keyed by the url itself, so a later
                    // request for the same url can hit the cache.
                    builder.memoryCacheKey = splashUrl
                    builder.diskCacheKey(splashUrl)
                    builder.listener = AppCallbacks(16)
                    builder.preload()
                    val request = builder.build()
                    fetcher.enqueue(request)
                }
            }.onFailure { logError(fetcher, it) }
        } else {
            (startup.preferenceSaver.value as PreferenceSaver).save(PreferenceKey<String>("custom_splash"), "")
        }
        // The comparison is exact and case-sensitive. Only "city" triggers the refresh.
        if (profile.startScreen == "city") {
            (startup.cityService.value as CityService).repository.refresh()
        }
        (startup.locationUpdater.value as StartupLocationUpdater).enabled = true
        (startup.locationUpdater.value as StartupLocationUpdater).request(TaskCallbacks(22))
        // Cities are loaded after the optional refresh above, so a refreshed repository feeds the
        // cache.
        val cityCache = startup.cityCache.value as CityCache
        val cities = (startup.cityService.value as CityService).repository.loadAll()
        cityCache.update(cities)
        val saver = startup.preferenceSaver.value as PreferenceSaver
        // A missing remote value falls back to false before being saved.
        val disableFusedProvider = (startup.remoteSettings.value as RemoteSettings)
            .getBoolean("DISABLE_FUSED_LOCATION_PROVIDER", false)
        saver.save(PreferenceKey<Boolean>("DISABLE_FUSED_LOCATION_PROVIDER"), disableFusedProvider)
    }

    // Every UI holder write uses set on the main thread and post elsewhere. Input is disabled and
    // the authorization progress is shown before any network work.
    suspend fun signInWithCode(scope: CoroutineScope, viewModel: AuthViewModel, code: String) {
        if (Looper.getMainLooper().isCurrentThread) {
            viewModel.inputEnabled.set(false)
        } else {
            viewModel.inputEnabled.post(false)
        }
        val loading = AuthProgressState(viewModel.strings.getString(R.string.authorization), 4, true)
        if (Looper.getMainLooper().isCurrentThread) {
            viewModel.progress.set(loading)
        } else {
            viewModel.progress.post(loading)
        }
        // The 500 ms pause comes before both the Firebase and the non-Firebase paths.
        delay(500L)
        // Non-Firebase sign-in hands the raw code to confirmCode and returns. Input stays disabled
        // and the progress stays up here.
        if (viewModel.authMethod != AuthMethod.FIREBASE) {
            viewModel.confirmCode(code = code)
            return
        }
        try {
            // A missing verification id becomes "", so a credential is still built and the sign-in
            // attempt reports the failure.
            val verificationId = PhoneAuthSession.verificationId ?: ""
            val credential = PhoneCredential(verificationId, code, null, null, true)
            val result = withContext(Dispatchers.IO) { viewModel.signInWithCredential(credential) }
            // A String result is the id token. It is kept in PhoneAuthSession so that an expired
            // session can reuse it later.
            if (result is String) {
                PhoneAuthSession.idToken = result
                viewModel.confirmCode(idToken = result)
                return
            }
            // A result that is neither a token nor an exception resets the progress and re-enables
            // input. It then shows the generic error as a dialog rather than as error text.
            if (result !is Exception) {
                val idle = AuthProgressState(null, 6, false)
                if (Looper.getMainLooper().isCurrentThread) {
                    viewModel.progress.set(idle)
                } else {
                    viewModel.progress.post(idle)
                }
                if (Looper.getMainLooper().isCurrentThread) {
                    viewModel.inputEnabled.set(true)
                } else {
                    viewModel.inputEnabled.post(true)
                }
                val message = viewModel.strings.getString(R.string.ProgramErrorMsg)
                if (Looper.getMainLooper().isCurrentThread) {
                    viewModel.errorDialog.set(message)
                } else {
                    viewModel.errorDialog.post(message)
                }
                return
            }
            logError(scope, result)
            // Only ERROR_SESSION_EXPIRED with a stored non-empty token takes this path. Any other
            // exception falls through to the error text.
            if (result is FirebaseAuthException && result.errorCode == "ERROR_SESSION_EXPIRED") {
                // An expired session can still be confirmed with the token received before.
                val idToken = PhoneAuthSession.idToken
                if (idToken != null && idToken.length != 0) {
                    viewModel.confirmCode(idToken = PhoneAuthSession.idToken)
                    return
                }
            }
            val idle = AuthProgressState(null, 6, false)
            if (Looper.getMainLooper().isCurrentThread) {
                viewModel.progress.set(idle)
            } else {
                viewModel.progress.post(idle)
            }
            if (Looper.getMainLooper().isCurrentThread) {
                viewModel.inputEnabled.set(true)
            } else {
                viewModel.inputEnabled.post(true)
            }
            // Invalid credentials show the wrong-code text. Every other exception shows the
            // generic error.
            val message = if (result is FirebaseAuthInvalidCredentialsException) {
                viewModel.strings.getString(R.string.WrongCode)
            } else {
                viewModel.strings.getString(R.string.error)
            }
            if (Looper.getMainLooper().isCurrentThread) {
                viewModel.errorText.set(message)
            } else {
                viewModel.errorText.post(message)
            }
            // codeRejected is always posted, even on the main thread, so observers see it on a
            // later main-loop pass, after the error text.
            viewModel.codeRejected.post(true)
        } catch (e: Throwable) {
            // Anything thrown during the Firebase path is logged and ends with the generic error
            // text. codeRejected is not posted here.
            logError(scope, e)
            val idle = AuthProgressState(null, 6, false)
            if (Looper.getMainLooper().isCurrentThread) {
                viewModel.progress.set(idle)
            } else {
                viewModel.progress.post(idle)
            }
            if (Looper.getMainLooper().isCurrentThread) {
                viewModel.inputEnabled.set(true)
            } else {
                viewModel.inputEnabled.post(true)
            }
            val message = viewModel.strings.getString(R.string.error)
            if (Looper.getMainLooper().isCurrentThread) {
                viewModel.errorText.set(message)
            } else {
                viewModel.errorText.post(message)
            }
        }
    }

    suspend fun fetchSuggestions(source: SuggestionSource, route: RouteDraft?, point: TripPoint?): Any? {
        // Returns an empty list when logged out, and also when either the route or the point is
        // missing.
        if (!isLoggedIn(source.loginUseCase)) {
            return emptyList<Any>()
        }
        if (route == null || point == null) {
            return emptyList<Any>()
        }
        val api = source.api
        // The region code is null without base info, and pointIds is null when the route has no
        // stops. Both are passed to the api as they are.
        val regionCode = source.regionConfig.current().baseInfo?.regionCode
        val pointIds = route.stops()?.map { it.pointId() }
        return api.suggest(regionCode, pointIds, toRequestPoint(point))
    }

    suspend fun openHelpPage(page: HelpPage) {
        val navigator = page.navigator()
        val kind = PageKind.WEB
        // The url is the resolved host followed by the help path. If host resolution gives "", the
        // url is the path alone.
        val url = (page.hostResolver() as HostResolver).resolveUrl(WebLinks.help.path as String)
        navigator.open(WebPage(kind, url), 0)
    }

    suspend fun notifyIfEligible(collector: FlowCollector<Any>, deps: CardOfferDeps, input: OfferInput) {
        // Returns without emitting when the card store already loads successfully, when the input
        // is disabled, or when the card list is a non-empty Success. A failed card list counts as
        // having no cards.
        if ((deps.cardStore as PaymentsRemoteSource).current() is Success) {
            return
        }
        if (!input.enabled) {
            return
        }
        val cards = (deps.repository as CardListRepository).cards()
        val existing = (cards as? Success)?.value as Collection<*>?
        if (existing != null && !existing.isEmpty()) {
            return
        }
        (deps.loader as CardLoader).refresh(null, null, null)
        collector.emit(OfferEvent(input.primary, input.secondary))
    }

    suspend fun handleAuthDeepLink(host: MainHost, viewModel: MainStartState, uri: Uri) {
        // host must be a MainActivityV2. A logged-in user gets the deep link inside the app, and
        // anyone else gets a launch intent carrying the uri's "code" query parameter, which is
        // null when absent.
        val loggedIn = isLoggedIn(viewModel.loginUseCase)
        if (loggedIn) {
            (host as MainActivityV2).openDeepLink(uri)
        } else {
            val code = uri.getQueryParameter("code")
            val context: Context = host as MainActivityV2
            context.startActivity(AppCallbacks.launchIntent(context, 268566528, null, null, code))
        }
    }

    suspend fun initMainScreen(host: MainHost, viewModel: MainStartState) {
        val activity = host as MainActivityV2
        // The main screen is made ready before onboarding is read, so onboarding opens on top of
        // it.
        activity.prepareMainScreen()
        // The onboarding use case's first value wins. The profile's onboarding is used only when
        // the use case gives nothing.
        var onboarding = viewModel.onboardingUseCase.execute().firstOrNull() as OnboardingStepState?
        val login = viewModel.loginUseCase.execute().firstOrNull() as LoginInfo?
        val profileOnboarding = login?.let { toProfile(it) }?.onboarding
        if (onboarding == null) {
            onboarding = profileOnboarding
        }
        if (onboarding?.step() == PendingStep) {
            // Launched in the activity's lifecycleScope, so showing onboarding is tied to the
            // activity's lifecycle rather than to this coroutine.
            activity.lifecycleScope.launch { activity.showOnboarding(onboarding) }
        }
    }

    suspend fun emitFilteredItems(viewModel: MainViewModel, badges: BadgeCounts?) {
        val banners = viewModel.bannerRepository.loadBanners() as Iterable<Banner>
        // A banner counts only when it is active, has a non-blank title and is unread.
        val unread = banners.filter { it.isActive() && !it.title.isBlank() && !it.isRead }
        // With three banners of which one is read and one has a blank title, plus a badge total of
        // 2, the count is 1 + 2 = 3. Missing badges add 0.
        val count = unread.size + (badges?.total ?: 0)
        viewModel.intent { viewModel.showUnreadCount(count) }
    }

    suspend fun applyMapStyleUpdate(command: CameraCommand, state: MapState, map: MapLibreMap) {
        val padding = state.padding
        when (command) {
            is MoveCamera -> runMapAction(
                false,
                CameraMoveAction(command.target, padding, command.duration, map, command.zoom, 0),
            )
            is SetPadding -> {
                val requested = doubleArrayOf(
                    command.left.toDouble(),
                    command.top.toDouble(),
                    command.right.toDouble(),
                    command.bottom.toDouble(),
                )
                // A null map padding is treated as all zeros.
                val current = map.cameraPosition.padding
                // Nothing to do when the map and the stored padding already match the request.
                if (!(padding.contentEquals(current ?: doubleArrayOf(0.0, 0.0, 0.0, 0.0)) &&
                        padding.contentEquals(requested))
                ) {
                    // Copied into the shared array in place, so MapTapState and later camera
                    // actions see the new values. A request with top 100 makes it [0,100,0,0].
                    System.arraycopy(requested, 0, padding, 0, 4)
                    runMapAction(false, PaddingAction(5, map, padding))
                }
            }
            is FitBounds -> runMapAction(false, CameraBoundsAction(command.bounds, padding, command.duration, map, 0))
            is ZoomIn -> runMapAction(true, CameraZoomAction(map, 0))
            is ZoomOut -> runMapAction(true, CameraZoomAction(map, 1))
        }
    }

    suspend fun clearPendingWatch(scope: CoroutineScope, store: BadgeStore): Boolean {
        val result = runCatching {
            val config = store.config.value as BadgeConfig
            // The current value is checked too, because skipFirst is false. The call suspends
            // until a value satisfies StatePredicate(0), and it never returns if none does.
            awaitState(config.source.values, false, true, StatePredicate(0))
            // Pending is cleared only after awaitState returns. Cancellation is rethrown; any
            // other failure is logged and the result is false.
            store.pending.update { null }
            true
        }
        val error = result.exceptionOrNull()
        if (error is CancellationException) {
            throw error
        }
        if (error != null) {
            logError(scope, error)
        }
        // The result is true only when the wait finished and pending was cleared. Any failure
        // other than cancellation gives false.
        return result.getOrDefault(false)
    }

    suspend fun checkAppUpdate(activities: ScopedStateHolder, updater: AppUpdater, versions: List<Any?>?) {
        val state = updater.state
        val events = updater.events
        // The activity is read through a weak reference. A collected activity counts as not being
        // the update screen.
        val reference = activities.currentState().firstOrNull() as WeakReference<Activity>?
        val activity = reference?.get()
        // Away from the update screen, the state is published right away without checking
        // versions.
        if (activity !is AppUpdateActivity) {
            events.publish(state)
            return
        }
        // On the update screen the state is published only when an update is required, and only
        // after prepare. Null versions are checked as an empty list.
        if (!AppUpdater.isUpdateRequired(versions ?: emptyList())) {
            return
        }
        updater.prepare()
        events.publish(state)
    }

    suspend fun handleRideIntent(host: MainHost, args: Bundle, viewModel: MainViewModel) {
        (host as MainActivityV2).restoreState()
        // A missing "ride_id" reads as -1, so the ride opens only when the id is present and not
        // -1. The main screen is restored first in either case.
        if (args.getLong("ride_id", -1L) != -1L) {
            viewModel.intent { viewModel.openRide(args) }
        }
    }
}

/** sendClientCoords' holder: the map screen controller's location tracker, whose socket runner ([MapLocationTracker.api]) sends (inferred). */
private val SessionHolder.sender get() = api

/** The client_coords command's body: the user's position (sendClientCoords). */
data class ClientCoords(val latitude: Double?, val longitude: Double?, val accuracy: Float?)

// resolveHost's resolver is HostResolverImpl: its cached host, its debug switches (DebugSettings), the preferences the
// last checked host is saved in, the host state (the gate's query state, which clearCachedHost also empties) and
// HostApi's candidates and probe.
private var HostResolver.cachedHost: String?
    get() = cachedHostUrl
    set(value) { cachedHostUrl = value }
/**
 * These properties only rename members of the resolver. The flags and preferences are lazily held
 * values read through get.
 */
private val HostResolver.flags get() = featureFlagSource
private val HostResolver.preferences get() = messaging
private val HostResolver.hostState get() = availabilityGate
/**
 * Both helpers require hostCache to be set. They throw NullPointerException otherwise.
 */
private suspend fun HostResolver.loadHosts() = hostCache!!.loadHosts()
private suspend fun HostResolver.findAvailableHost(hosts: List<String>) = hostCache!!.findAvailableHost(hosts)
private fun FeatureFlags.value(flag: Any): Any? = get(flag)
private val StringStateHolder.current get() = queryState

// refreshMarkerIcons: the tapped point as a GeoPoint; MarkerTap = MapClick, the tap OrderSuspendTask 12 reads (its layers
// are the marker icons under the tap).
private fun toMapPoint(point: LatLng) = GeoConversions.toMapPoint(point)

/** The map's state as a tap writes it (refreshMarkerIcons' MapState; the package's MapState is the map pick's camera): [events] holds the last tap; OrderMapFragment hands it on. */
class MapTapState(val events: kotlinx.coroutines.flow.MutableStateFlow<Any?>) {
    /** the map's padding as applyMapStyleUpdate keeps it (left, top, right, bottom), overwritten in place. */
    val padding = DoubleArray(4)
}

// what the members back from SuspendStateDispatcherLeftOut read, under the built names (inferred where noted).
/** The region's base: its id, and its code (the id as text). */
private val SessionProfile.baseInfo get() = region?.let { RegionBaseInfo(it.id, it.id.toString()) }

/** The report's network type: the active network's transport (wifi, cellular, ethernet), null without one. */
private fun networkType(context: Context): String? {
    // Returns null when there is no ConnectivityManager or no active network.
    val manager = context.getSystemService(ConnectivityManager::class.java) ?: return null
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return null
    // Wi-Fi is checked before cellular, so a network reporting both is "wifi". Any other transport
    // gives null.
    return when {
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
        else -> null
    }
}

/** The report's gps flag: the device's location provider is on. */
private fun isGpsEnabled(checker: Any?, context: Context): Boolean =
    (context.getSystemService(Context.LOCATION_SERVICE) as? android.location.LocationManager)
        ?.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) == true

/**
 * A write-only shim. The getter always returns null and the setter forwards to the builder's
 * method of the same name. The two shims below follow the same pattern.
 */
private var ImageRequest.Builder.data: Any?
    get() = null
    set(value) { data(value) }

private var ImageRequest.Builder.memoryCacheKey: String?
    get() = null
    set(value) { memoryCacheKey(value) }

private var ImageRequest.Builder.listener: ImageRequest.Listener?
    get() = null
    set(value) { listener(value) }

/** A preload: the request is enqueued with no target (coil then only fills its caches). */
private fun ImageRequest.Builder.preload() = this

/**
 * Another name for load, which lets notifyIfEligible read the card state.
 */
private fun PaymentsRemoteSource.current() = load()

private val Success.value get() = data

/**
 * Logged in means the use case's first emission is non-null. A flow that completes empty counts as
 * logged out.
 */
private suspend fun isLoggedIn(useCase: FlowUseCase) = useCase.execute().firstOrNull() != null

private fun toRequestPoint(point: TripPoint) = GeoPoint(point.latitude, point.longitude)

private suspend fun HostResolver.resolveUrl(path: String) = (resolveHost(null) ?: "") + path

private fun MainActivityV2.openDeepLink(uri: Uri) = openDeepLink(uri.toString())

/** The main screen restored / made ready: its order tab. */
private fun MainActivityV2.restoreState() = showMainScreen()

/** The main screen made ready at its start: its order tab (selected again only when another tab shows). */
private fun MainActivityV2.prepareMainScreen() {
    // showMainScreen runs only when the bottom navigation's selection differs from the order tab.
    if (binding.bottomNavigation.selectedItemId != orderTabId) showMainScreen()
}

/** The onboarding screen, with the page's type it loads (TYPE). */
private fun MainActivityV2.showOnboarding(step: OnboardingStepState?) =
    startActivity(android.content.Intent(this, com.priravik.feature.onboarding.OnboardingActivity::class.java).putExtra("TYPE", step?.type))

/** Runs a map action; when [awaitEnd], until its animation ends (finished or cancelled). */
private suspend fun runMapAction(awaitEnd: Boolean, action: (MapLibreMap.CancelableCallback?) -> Any?) {
    // When not awaiting, the action gets a null callback and the call returns at once.
    if (!awaitEnd) {
        action(null)
        return
    }
    // Both onCancel and onFinish resume the coroutine, so the caller continues whether the
    // animation ended normally or was interrupted.
    kotlinx.coroutines.suspendCancellableCoroutine<Unit> { continuation ->
        action(object : MapLibreMap.CancelableCallback {
            override fun onCancel() = continuation.resumeWith(kotlin.Result.success(Unit))

            override fun onFinish() = continuation.resumeWith(kotlin.Result.success(Unit))
        })
    }
}

/** Waits until the values give [expected] for the predicate (the first value included unless [skipFirst]). */
private suspend fun awaitState(values: kotlinx.coroutines.flow.Flow<Any?>, skipFirst: Boolean, expected: Boolean, predicate: (Any?) -> Boolean) =
    (if (skipFirst) values.drop(1) else values).first { predicate(it) == expected }
