package unnamed

import coil.request.ImageRequest
import unnamed.CountState as Badge
import unnamed.NonCash as NoncashItem
import unnamed.OfficePhone as OfficePhoneItem
import unnamed.PromoMenuItem as PromocodeItem
import unnamed.SettingsMenuItem as SettingsItem
import unnamed.SharedOrdersMenuItem as SharedOrdersItem
import unnamed.PreferenceStore
import unnamed.PreferenceStore as PreferenceWriter
import unnamed.PreferenceStore as PreferenceSaver
import coil.ImageLoader as ImageFetcher
import coil.ImageLoader as ImageFetcherImpl
import unnamed.ScopedStateHolder as ActivityTracker
import unnamed.LoginResponseDto as LoginInfo
import io.ktor.utils.io.WriterScope
import unnamed.ZoomAction as CameraZoomAction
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

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val body: suspend () -> Unit = {
            when (kind) {
                18 -> applyLogoTheme(target as LogoImageVIew)
            }
        }
        @Suppress("UNCHECKED_CAST")
        return body.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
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

    suspend fun fetchSuggestions(source: SuggestionSource, route: RouteDraft?, point: TripPoint?): Any? {
        // Both a logged-out user and a missing route or point give an empty list, with no request
        // made. A null region code or stop list is passed on as is.
        if (!isLoggedIn(source.loginUseCase)) {
            return emptyList<Any>()
        }
        if (route == null || point == null) {
            return emptyList<Any>()
        }
        val api = source.api
        val regionCode = source.regionConfig.current().baseInfo?.regionCode
        val pointIds = route.stops()?.map { it.pointId() }
        return api.suggest(regionCode, pointIds, toRequestPoint(point))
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

    suspend fun readPreference(store: PreferenceStore, key: Preferences.Key<Any?>, defaultValue: Any?): Any? {
        val preferences = store.dataStore.data.firstOrNull()
        return preferences?.get(key) ?: defaultValue
    }

    suspend fun writeLongPreference(store: PreferenceStore, key: Preferences.Key<Long?>, value: Long?): Any? =
        store.dataStore.edit { preferences -> preferences[key] = value }

    suspend fun writePreference(writer: PreferenceWriter, key: SettingKey, value: Any?) {
        writer.dataStore.edit { preferences -> preferences[key] = value }
    }

    suspend fun checkAppUpdate(activities: ActivityTracker, updater: AppUpdater, versions: List<Any?>?) {
        val state = updater.state
        val events = updater.events
        val reference = activities.currentState().firstOrNull() as WeakReference<Activity>?
        val activity = reference?.get()
        // Outside the update screen, including when there is no current activity, the state is
        // always published. On the update screen it is published only after prepare, and only when
        // an update is required.
        if (activity !is AppUpdateActivity) {
            events.publish(state)
            return
        }
        // Null versions are checked as an empty list.
        if (!AppUpdater.isUpdateRequired(versions ?: emptyList())) {
            return
        }
        updater.prepare()
        events.publish(state)
    }

    suspend fun openHelpPage(page: HelpPage) {
        val navigator = page.navigator()
        val kind = PageKind.WEB
        val url = (page.hostResolver() as HostResolver).resolveUrl(WebLinks.help.path as String)
        navigator.open(WebPage(kind, url), 0)
    }

    suspend fun notifyIfEligible(collector: FlowCollector<Any>, deps: CardOfferDeps, input: OfferInput) {
        // No offer is emitted if the card store already holds a success, if the offer is disabled,
        // or if the repository lists any card. A failed card lookup counts as having no cards.
        if ((deps.cardStore as CardStore).current() is Success) {
            return
        }
        if (!input.enabled) {
            return
        }
        val cards = (deps.repository as CardRepository).cards()
        val existing = (cards as? Success)?.value as Collection<*>?
        if (existing != null && !existing.isEmpty()) {
            return
        }
        (deps.loader as CardLoader).refresh(null, null, null)
        collector.emit(OfferEvent(input.primary, input.secondary))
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

    suspend fun handleAuthDeepLink(host: MainHost, viewModel: MainViewModel, uri: Uri) {
        val loggedIn = isLoggedIn(viewModel.loginUseCase)
        if (loggedIn) {
            (host as MainActivityV2).openDeepLink(uri)
        } else {
            // The code query parameter may be null, and it is forwarded as such.
            val code = uri.getQueryParameter("code")
            val context: Context = host as MainActivityV2
            context.startActivity(AppCallbacks.launchIntent(context, 268566528, null, null, code))
        }
    }

    suspend fun initMainScreen(host: MainHost, viewModel: MainViewModel) {
        val activity = host as MainActivityV2
        activity.prepareMainScreen()
        var onboarding = viewModel.onboardingUseCase.execute().firstOrNull() as OnboardingState?
        val login = viewModel.loginUseCase.execute().firstOrNull() as LoginInfo?
        val profileOnboarding = login?.let { toProfile(it) }?.onboarding
        // The profile's onboarding is used only when the use case yields nothing.
        if (onboarding == null) {
            onboarding = profileOnboarding
        }
        if (onboarding?.step() == PendingStep) {
            // This is launched in the activity's lifecycle scope, so it ends with the activity
            // rather than with this call.
            activity.lifecycleScope.launch { activity.showOnboarding() }
        }
    }

    suspend fun handleRideIntent(host: MainHost, args: Bundle, viewModel: MainViewModel) {
        (host as MainActivityV2).restoreState()
        // -1 marks the absence of a ride id.
        if (args.getLong("ride_id", -1L) != -1L) {
            viewModel.intent { viewModel.openRide(args) }
        }
    }

    suspend fun emitFilteredItems(viewModel: MainViewModel, badges: BadgeCounts?) {
        val banners = viewModel.bannerRepository.loadBanners() as Iterable<Banner>
        val unread = banners.filter { it.isActive() && !it.title.isBlank() && !it.isRead }
        // For example, 2 unread banners and a badge total of 3 give 5. A null badge total adds 0.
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
                // Requested padding is ordered left, top, right, bottom, the order the copy into
                // the stored array relies on.
                val requested = doubleArrayOf(
                    command.left.toDouble(),
                    command.top.toDouble(),
                    command.right.toDouble(),
                    command.bottom.toDouble(),
                )
                // A null camera padding is compared as four zeros. The padding array is shared
                // state and is overwritten in place before being handed to the action.
                val current = map.cameraPosition.padding
                // Nothing to do when the map and the stored padding already match the request.
                if (!(padding.contentEquals(current ?: doubleArrayOf(0.0, 0.0, 0.0, 0.0)) &&
                        padding.contentEquals(requested))
                ) {
                    System.arraycopy(requested, 0, padding, 0, 4)
                    runMapAction(false, PaddingAction(5, map, padding))
                }
            }
            is FitBounds -> runMapAction(false, CameraBoundsAction(command.bounds, padding, command.duration, map, 0))
            is ZoomIn -> runMapAction(true, CameraZoomAction(map, 0))
            is ZoomOut -> runMapAction(true, CameraZoomAction(map, 1))
        }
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

    suspend fun clearPendingWatch(scope: CoroutineScope, store: BadgeStore): Boolean {
        val result = runCatching {
            val config = store.config.value as BadgeConfig
            awaitState(config.source.values, false, true, StatePredicate(0))
            // Pending is cleared only after awaitState returns. Any failure is logged and the
            // result is false.
            store.pending.update { null }
            true
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            logError(scope, error)
        }
        return result.getOrDefault(false)
    }

}
