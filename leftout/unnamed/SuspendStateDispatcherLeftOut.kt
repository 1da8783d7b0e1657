/*
 * Members of SuspendStateDispatcher that nothing in the tree launches (only kind 18, LogoImageVIew,
 * and 21, MainScreenViewModel, are built) and whose inputs no file names (17:45 / 18:00 decisions
 * on mixed switchboards), moved here verbatim: the start-up's profile handling (applyProfile), the
 * menu's phone prefix (its link sections, items and, since s22/ssd, its banner are built), the code sign-in, the item / details /
 * verification loads, suggestions, help page, card offer, main screen's deep link / start /
 * filtered items, map style and marker refresh, the badge watch, the debug host switch over
 * HostResolverImpl's resolution, the app update check, client coordinates, and the library copies
 * completeFuture (concurrent-futures), handleUriInput (ad attribution), watchFileChanges
 * (DataStore's file watch) and pipeChannel (ktor). Left out of the build (see the README's list of
 * pending files).
 * s23/tst: sendClientCoords went back (its holder the map screen's location tracker, its sender the socket runner).
 * s25/ms: emitPhonePrefix, loadItem, loadDetails and requestVerification went back (the region's phone code read as SessionProfile.phoneCode).
 * s24/rsc: resolveHost went back (HostApi's host lookup runs it over HostResolverImpl), and refreshMarkerIcons (the order map's tap).
 */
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

internal class SuspendStateDispatcherLeftOut(private val target: Any?, private val kind: Int) {

    suspend fun applyProfile(startup: StartupCoordinator, profile: Profile) {
        (startup.eventTracker.value as EventTracker).track(AppEvent.PROFILE_LOADED)
        val reporter = startup.userInfoReporter.value as UserInfoReporter
        val context = startup.context
        val regionConfig = (startup.regionConfigProvider.value as RegionConfigProvider).current()
        val phoneId: Long = profile.phoneId
        val isEmployee = profile.options.isEmployee
        val abTests = profile.abTests
        // User info is reported again only when the phone or the base changes.
        val sameSession = phoneId == reporter.lastPhoneId &&
            regionConfig.baseInfo?.baseId == reporter.lastConfig?.baseInfo?.baseId
        // The last phone and config are stored before reporting, so a repeated call with the same
        // phone and base sends nothing.
        if (!sameSession) {
            reporter.lastConfig = regionConfig
            reporter.lastPhoneId = phoneId
            val userInfo = LinkedHashMap<String, String>()
            val userId = reporter.deviceInfo.userId().takeIf { it.isNotEmpty() }
            if (userId != null) {
                userInfo["user"] = userId
            }
            // A negative or missing base id is reported as "0".
            val baseId = regionConfig.baseInfo?.baseId?.coerceAtLeast(0)
            userInfo["id_base"] = (baseId ?: 0).toString()
            userInfo["id_phone"] = phoneId.toString()
            val connectivity = context.getSystemService(ConnectivityManager::class.java)
            // VPN is "1" only when the connectivity service exists, there is an active network and
            // that network has the VPN transport.
            val onVpn = connectivity?.getNetworkCapabilities(connectivity.activeNetwork)
                ?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
            userInfo["vpn"] = if (onVpn) "1" else "0"
            userInfo["mcc"] = reporter.deviceInfo.mcc() ?: ""
            val localeProvider = reporter.localeProvider
            localeProvider.refresh()
            userInfo["lang_locale"] = localeProvider.locale.tag
            userInfo["net_type"] = networkType(context) ?: ""
            val telephony = context.getSystemService("phone") as? TelephonyManager
            // net_name is added only for a non-empty operator name; the other keys are always
            // present, possibly as "".
            if (telephony != null && !telephony.networkOperatorName.isNullOrEmpty()) {
                userInfo["net_name"] = telephony.networkOperatorName ?: ""
            }
            userInfo["gps"] = if (isGpsEnabled(reporter.locationChecker, context)) "1" else "0"
            userInfo["employee"] = if (isEmployee) "1" else "0"
            reporter.tracker.track(AnalyticsEvent(4, "USER_INFO", userInfo))
            if (!abTests.isBlank()) {
                // Entries look like "name:group", separated by commas.
                val groups = LinkedHashMap<String, String>()
                // For example, "btn:A, color : B,broken" gives {btn=A, color=B}. "broken" has no
                // group and is dropped. A repeated name keeps its first position but takes the
                // later group.
                val entries = abTests.split(",").map { entry ->
                    val parts = entry.split(":")
                    Pair(parts.getOrNull(0)?.trim(), parts.getOrNull(1)?.trim())
                }
                for ((name, group) in entries) {
                    if (name != null && !name.isBlank() && group != null && !group.isBlank()) {
                        groups[name] = group
                    }
                }
                // The A/B event is sent only if at least one valid name and group pair was found.
                if (groups.isNotEmpty()) {
                    reporter.tracker.track(AnalyticsEvent(4, "abTestService", groups))
                }
            }
        }
        // A whitespace-only URL is still saved but never preloaded. Preload failures are logged
        // rather than propagated.
        if (profile.branding.splashUrl.length > 0) {
            val splashUrl = profile.branding.splashUrl
            (startup.preferenceSaver.value as PreferenceSaver).save(PreferenceKey<String>("custom_splash"), splashUrl)
            val fetcher = startup.imageFetcher.value as ImageFetcher
            val appContext = startup.context
            runCatching {
                if (!splashUrl.isBlank()) {
                    val builder = ImageRequest.Builder(appContext)
                    builder.data = splashUrl
                    builder.memoryCacheKey = splashUrl
                    builder.diskCacheKey(splashUrl)
                    builder.listener = AppCallbacks(16)
                    builder.preload()
                    val request = builder.build()
                    (fetcher as ImageFetcherImpl).enqueue(request)
                }
            }.onFailure { logError(fetcher, it) }
        } else {
            (startup.preferenceSaver.value as PreferenceSaver).save(PreferenceKey<String>("custom_splash"), "")
        }
        // For the "city" start screen the repository is refreshed before loadAll below reads it.
        if (profile.startScreen == "city") {
            (startup.cityService.value as CityService).repository.refresh()
        }
        (startup.locationUpdater.value as LocationUpdater).enabled = true
        (startup.locationUpdater.value as LocationUpdater).request(TaskCallbacks(22))
        val cityCache = startup.cityCache.value as CityCache
        val cities = (startup.cityService.value as CityService).repository.loadAll()
        cityCache.update(cities as List<Any?>)
        val saver = startup.preferenceSaver.value as PreferenceSaver
        // Defaults to false when the remote setting is absent.
        val disableFusedProvider = (startup.remoteSettings.value as RemoteSettings)
            .getBoolean("DISABLE_FUSED_LOCATION_PROVIDER", false)
        saver.save(PreferenceKey<Boolean>("DISABLE_FUSED_LOCATION_PROVIDER"), disableFusedProvider)
    }

    suspend fun completeFuture(
        scope: CoroutineScope,
        block: suspend (CoroutineScope) -> Any?,
        completer: FutureCompleter,
    ) {
        // Coroutine cancellation is caught here and not rethrown. The completer is marked
        // cancelled whether or not the delegate future accepts the cancel.
        try {
            completer.set(block(scope))
        } catch (e: CancellationException) {
            // Mark the completer cancelled and cancel the delegate future.
            completer.cancelled = true
            val future = completer.future
            // The tag and both futures are cleared only if the delegate actually cancelled;
            // otherwise they keep their references.
            if (future != null && future.delegate.cancel(true)) {
                completer.tag = null
                completer.future = null
                completer.cancellationFuture = null
            }
        } catch (e: Throwable) {
            // Any other failure, including ones thrown by set, is passed to the completer as its
            // exception.
            completer.setException(e)
        }
    }

    suspend fun signInWithCode(scope: CoroutineScope, viewModel: AuthViewModel, code: String) {
        // set applies the value at once on the main thread; post is used from any other thread.
        if (Looper.getMainLooper().isCurrentThread) {
            viewModel.inputEnabled.set(false)
        } else {
            viewModel.inputEnabled.post(false)
        }
        val loading = ProgressState(viewModel.strings.getString(R.string.authorization), 4, true)
        if (Looper.getMainLooper().isCurrentThread) {
            viewModel.progress.set(loading)
        } else {
            viewModel.progress.post(loading)
        }
        delay(500L)
        // The non-Firebase path confirms the raw code without building a credential.
        if (viewModel.authMethod != AuthMethod.FIREBASE) {
            viewModel.confirmCode(code = code)
            return
        }
        try {
            // A missing verification id is passed as "".
            val verificationId = PhoneAuthSession.verificationId ?: ""
            val credential = PhoneCredential(verificationId, code, null, null, true)
            val result = withContext(Dispatchers.IO) { viewModel.signInWithCredential(credential) }
            // A String result is the id token. It is stored so that an expired session can later
            // be confirmed with it.
            if (result is String) {
                PhoneAuthSession.idToken = result
                viewModel.confirmCode(idToken = result)
                return
            }
            if (result !is Exception) {
                val idle = ProgressState(null, 6, false)
                if (Looper.getMainLooper().isCurrentThread) {
                    viewModel.progress.set(idle)
                } else {
                    viewModel.progress.post(idle)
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
            if (result is FirebaseAuthException && result.errorCode == "ERROR_SESSION_EXPIRED") {
                // An expired session can still be confirmed with the token received before.
                val idToken = PhoneAuthSession.idToken
                if (idToken != null && idToken.length != 0) {
                    viewModel.confirmCode(idToken = PhoneAuthSession.idToken)
                    return
                }
            }
            val idle = ProgressState(null, 6, false)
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
            // Only invalid credentials get the wrong-code text; other auth errors get the generic
            // error.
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
            viewModel.codeRejected.post(true)
        } catch (e: Throwable) {
            logError(scope, e)
            val idle = ProgressState(null, 6, false)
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

    suspend fun handleUriInput(reporter: AttributionReporter, uri: Uri, event: InputEvent) {
        reporter.measurementManager.registerSource(uri, event)
    }

    suspend fun watchFileChanges(scope: ProducerScope<Unit>, file: File) {
        val listener = FileChangeListener(3, file, scope)
        // The file must have a parent directory, or this throws. The canonical path makes
        // different spellings of one directory share a watcher.
        val path = file.parentFile!!.canonicalFile.path
        // One observer per directory; it starts watching with its first listener.
        synchronized(DirectoryWatcher.lock) {
            val watcher = DirectoryWatcher.watchers.getOrPut(path) { DirectoryWatcher(path) }
            watcher.listeners.add(listener)
            if (watcher.listeners.size == 1) {
                watcher.startWatching()
            }
        }
        val registration = WatchRegistration(1, path, listener)
        // One Unit is sent right after registration, so a collector gets an initial signal before
        // any change.
        scope.send(Unit)
        // This suspends until the producer closes; the registration is then cancelled.
        scope.awaitClose(WatchCancellation(registration, 1))
    }

    suspend fun pipeChannel(scope: WriterScope, source: InputChannel, context: TransferContext) {
        ChannelCopy(context, source, scope.channel, 8193L).run(true)
        // The channel is flushed and closed only after the copy has finished.
        scope.channel.flushAndClose()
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
}

// (s7-misc) handleRideIntent: only MainScreenViewModel (built by nothing) starts kind 21; MainHost, MainViewModel, restoreState, openRide stand nowhere
    suspend fun handleRideIntent(host: MainHost, args: Bundle, viewModel: MainViewModel) {
        (host as MainActivityV2).restoreState()
        // -1 marks the absence of a ride id.
        if (args.getLong("ride_id", -1L) != -1L) {
            viewModel.intent { viewModel.openRide(args) }
        }
    }
