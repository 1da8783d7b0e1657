package unnamed

import coil.request.ImageRequest
import unnamed.CountState as Badge
import unnamed.NonCash as NoncashItem
import unnamed.OfficePhone as OfficePhoneItem
import unnamed.PromoMenuItem as PromocodeItem
import unnamed.SettingsMenuItem as SettingsItem
import unnamed.SharedOrdersMenuItem as SharedOrdersItem
import unnamed.LoadCustomItemList as MenuInput
import unnamed.ExternalLinkItem as MenuLinkItem
import unnamed.InternalLinkItem as MenuActionItem
import unnamed.MenuItemType as MenuKey
import unnamed.PaymentsRemoteSource as CardStore
import unnamed.PreferenceStore
import unnamed.PreferenceStore as PreferenceWriter
import unnamed.PreferenceStore as PreferenceSaver
import coil.ImageLoader as ImageFetcher
import coil.ImageLoader as ImageFetcherImpl
import unnamed.ScopedStateHolder as ActivityTracker
import unnamed.LoginResponseDto as LoginInfo
import io.ktor.utils.io.WriterScope
import unnamed.ZoomAction as CameraZoomAction
import unnamed.MapLocationTracker as SessionHolder
import unnamed.AuthSessionRunner as CommandSender
import unnamed.OutgoingMessage as ClientCommand
import com.google.gson.Gson as JsonSerializer
import unnamed.HostResolverImpl as HostResolver
import unnamed.DebugSettings as FeatureFlags
import unnamed.StringStateHolder as HostState
import unnamed.MapClick as MarkerTap
import unnamed.MapTapState as MapState
import unnamed.ItemByIdLoader as ItemLoader
import unnamed.ItemByIdRepository as ItemRepository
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
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap

/** The key of a DataStore preference (writePreference). */
private typealias SettingKey = Preferences.Key<Any?>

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
        this.arg = arg
    }

    private var arg: Any? = null

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val body: suspend () -> Unit = {
            when (kind) {
                18 -> applyLogoTheme(target as LogoImageVIew)
                21 -> (arg as MainScreenViewModel).let { it.dispatch(it.getState(), SuspendActionContinuation(target, null, 4)) }
            }
        }
        @Suppress("UNCHECKED_CAST")
        return body.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
    }

    suspend fun readPreference(store: PreferenceStore, key: Preferences.Key<Any?>, defaultValue: Any?): Any? {
        val preferences = store.dataStore.data.firstOrNull()
        return preferences?.get(key) ?: defaultValue
    }

    suspend fun writeLongPreference(store: PreferenceStore, key: Preferences.Key<Long?>, value: Long?): Any? =
        store.dataStore.edit { preferences -> preferences[key] = value }

    suspend fun writePreference(writer: PreferenceWriter, key: SettingKey, value: Any?) {
        writer.dataStore.edit { preferences -> preferences[key] = value }
    }

    suspend fun applyLogoTheme(view: LogoImageVIew) {
        val result = runCatching {
            val login = view.getLoginUseCase.observe().firstOrNull() as LoginInfo?
            val profile = login?.let { toProfile(it) }
            // The theme is lowercased with Locale.ROOT, so "NewYear" matches "newyear". A missing
            // login or theme shows the default logo.
            val theme = profile?.theme?.logo?.lowercase(Locale.ROOT)
            when (theme) {
                "newyear" -> view.setImageResource(R.drawable.logotype_new_year)
                "8march" -> view.setImageResource(R.drawable.logotype_8march)
                "23feb" -> view.setImageResource(R.drawable.logotype_23feb)
                else -> view.setImageDrawable(view.context.getDrawable(view.placeholderResId))
            }
        }
        val error = result.exceptionOrNull()
        // Only cancellation is rethrown. Any other failure leaves the current image unchanged.
        if (error != null && error is CancellationException) {
            throw error
        }
    }

    /** The menu's link sections (LoadCustomItemList: the badges are the socket's menu state it names). */
    suspend fun emitMenuSections(collector: FlowCollector<Any>, input: MenuInput) {
        val badges = input.menuState
        val counts: Map<String, Int?> =
            badges?.items?.associate { it.key.lowercase(Locale.ROOT) to it.count } ?: emptyMap()
        val items = buildList<Any> {
            val profile = input.loginData
            profile?.menu?.sections?.forEach { section ->
                val count = counts[section.key.lowercase(Locale.ROOT)]?.takeIf { it > 0 }
                val badge = count?.let { Badge(it.toString()) }
                add(MenuLinkItem(section.title, section.isNew, badge, section.icon, section.key))
            }
            // Share and About are always appended after the profile sections.
            add(MenuActionItem(R.string.SendLinkApp, MenuAction.SHAREAPP))
            add(MenuActionItem(R.string.AboutApplication, MenuAction.ABOUTAPP))
        }
        collector.emit(LoadCustomItemListFinished(Changes().apply { addAll(items) }))
    }

    suspend fun emitMenuItems(collector: FlowCollector<Any>, input: MenuItemsInput, factory: MenuFactory) {
        val counts: Map<String, Int?> =
            input.badges?.items?.associate { it.key.lowercase(Locale.ROOT) to it.count } ?: emptyMap()
        val profile = input.profile
        val cards = (factory.first as CardStore).load()
        val hasSharedOrders = (profile?.menu?.sharedOrdersCount ?: 0) > 0
        val hasPromo = (profile?.options?.promoCount ?: 0) > 0
        val hasCards = cards is Success
        val contactPhone = if (profile != null) {
            // The office phone is preferred and the support phone is the fallback. The item
            // appears if either one is non-blank.
            profile.officePhone.takeIf { !it.isBlank() } ?: profile.supportPhone.takeIf { !it.isBlank() }
        } else {
            null
        }
        val noContactPhone = (contactPhone ?: "").isBlank()
        val items = buildList<Any> {
            if (hasSharedOrders) {
                add(SharedOrdersItem(MenuFactory.badge(MenuKey.SHAREDORDERS, counts)))
            }
            // Favorites and Settings are always present; the other items depend on the profile,
            // the cards and the contact phone.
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
        val config = (factory.second as RegionConfigProvider).current()
        var prefix: String? = (factory.first as PhoneFormatter).format("+" + config.phoneCode, true)
        if (!input.showPhone) {
            prefix = null
        }
        collector.emit(PhonePrefixEvent(prefix ?: ""))
    }

    suspend fun emitBannerState(collector: FlowCollector<Any>, input: BannerInput, mapper: BannerMapper) {
        // Nothing is emitted without a profile or a banner.
        val profile = input.profile ?: return
        val bannerInfo = profile.menu?.banner ?: return
        val banner = bannerInfo.banner ?: return
        val id = banner.id
        val title = banner.title
        val content = banner.content
        val state: BannerState
        // Image content takes priority over page content; with neither, a text banner is built.
        if (content?.image != null) {
            val subtitle = mapper.subtitle(banner)
            val text = content?.text ?: ""
            val image = content?.image
            var background: BannerBackground = NoBackground
            if (image != null) {
                val fallbackUrl = image.fallbackUrl
                val url = image.url
                val color = image.color
                // Color wins over url, which wins over fallbackUrl. An unparseable color gives
                // NoBackground and does not fall back to an image. "#FF0000" parses.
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
            // Non-blank HTML wins over a URL; with neither, the type is Empty and the value is "".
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
        collector.emit(BannerEvent(BannerUpdate(state, bannerInfo.placement)))
    }

    suspend fun loadItem(collector: FlowCollector<Any>, loader: ItemLoader, request: ItemRequest) {
        // Any non-success result becomes a failure state with the generic error text; the cause is
        // not passed on.
        collector.emit(ItemLoading)
        val result = (loader.repository as ItemRepository).loadById(request.id)
        if (result is Success) {
            collector.emit(ItemLoaded(result.value as LoadedItem))
        } else {
            collector.emit(ItemLoadFailed(loader.strings.getString(R.string.ProgramErrorMsg)))
        }
    }

    suspend fun loadDetails(collector: FlowCollector<Any>, holder: ApiHolder, request: DetailsRequest) {
        // Loading is emitted before the request, so on failure the collector sees Loading and then
        // the exception, with no error state.
        collector.emit(DetailsLoading)
        val result = (holder.api as DetailsApi).fetch(request.key)
        if (result !is Success) {
            throw IllegalStateException()
        }
        collector.emit(DetailsLoaded(result.value as Details))
    }

    suspend fun refreshMarkerIcons(map: MapLibreMap, point: LatLng, state: MapState) {
        // Only features on the marker layer are considered. Icons that are missing or blank are
        // dropped, and the tap event is emitted even with no icons.
        val features = map.queryRenderedFeatures(map.projection.toScreenLocation(point), "MARKER_LAYER")
        val icons = features
            .mapNotNull { it.getStringProperty("MARKER_ICON_IMAGE_PROPERTY") }
            .filter { !it.isBlank() }
        state.events.value = MarkerTap(toMapPoint(point), icons)
    }

    suspend fun requestVerification(collector: FlowCollector<Any>, holder: ApiHolder, request: ConfirmationRequest) {
        val result = (holder.api as ConfirmationApi).confirm(request.key)
        // A failed confirmation throws before anything is emitted.
        if (result !is Success) {
            throw IllegalStateException()
        }
        collector.emit(ConfirmationSent(request.next))
    }

    /**
     * The lock serializes host resolution, so concurrent callers never probe hosts at the same
     * time. A non-blank cached host is returned without any IO.
     */
    suspend fun resolveHost(resolver: HostResolver): String = resolver.lock.withLock {
        val cached = resolver.cachedHost
        if (cached != null && !cached.isBlank()) {
            return@withLock cached
        }
        val hosts = withContext(Dispatchers.IO) { resolver.loadHosts() }.toMutableList()
        val flags = resolver.flags.get() as FeatureFlags
        // The custom host is read only when the enable flag is exactly true; a null flag counts as
        // off.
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
            // With the check flag on, the loaded candidates are dropped and only the custom host
            // is probed.
            hosts.clear()
            hosts.add(customHost)
        }
        val host = withContext(Dispatchers.IO) { resolver.findAvailableHost(hosts) }
        if (host != null) {
            return@withLock host
        }
        (resolver.preferences.get() as PreferenceWriter).put(PreferenceKey<String>("last_checked_host"), "")
        resolver.cachedHost = null
        val hostState = resolver.hostState.get() as HostState
        hostState.current.value = ""
        ""
    }

    suspend fun sendClientCoords(session: SessionHolder, point: GeoPoint?) {
        val sender = session.sender as CommandSender
        // A serialization failure sends a null payload; the command is sent in every case. A null
        // point gives null latitude, longitude and accuracy.
        val coords = runCatching {
            JsonSerializer().toJson(ClientCoords(point?.latitude, point?.longitude, point?.accuracy))
        }.getOrNull() as String?
        sender.send("MAIN", ClientCommand(8, "client_coords", coords, null))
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
private val HostResolver.flags get() = featureFlagSource
private val HostResolver.preferences get() = messaging
private val HostResolver.hostState get() = availabilityGate
private suspend fun HostResolver.loadHosts() = hostCache!!.loadHosts()
private suspend fun HostResolver.findAvailableHost(hosts: List<String>) = hostCache!!.findAvailableHost(hosts)
private fun FeatureFlags.value(flag: Any): Any? = get(flag)
private val HostState.current get() = queryState

// refreshMarkerIcons: the tapped point as a GeoPoint; MarkerTap = MapClick, the tap OrderSuspendTask 12 reads (its layers
// are the marker icons under the tap).
private fun toMapPoint(point: LatLng) = GeoConversions.toMapPoint(point)

/** The map's state as a tap writes it (refreshMarkerIcons' MapState; the package's MapState is the map pick's camera): [events] holds the last tap; OrderMapFragment hands it on. */
class MapTapState(val events: kotlinx.coroutines.flow.MutableStateFlow<Any?>)
