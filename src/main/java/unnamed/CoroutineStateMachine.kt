package unnamed

import unnamed.AdvertisingIdFetcher
import unnamed.AppLaunchTracker as DeeplinkTracker
import unnamed.InstallReferrerTracker as AppLaunchTracker
import unnamed.TrackerParam as TrackerKey
// openNextStep: the next step's screen is IntentResultLauncher's intent host, the loader the screen's LoadingHost.
import unnamed.IntentHost as Navigator
import unnamed.LoadingHost as LoadingIndicator
// fetchCellTariffParams: a TypeToken of a list.
import unnamed.ItemsTypeToken as ResponseListType
import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentManager
import com.android.installreferrer.api.ReferrerDetails
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.pyaterochka.client.R
import com.priravik.priravik.feature.other.meetpoint.MeetPointsPanel
import com.priravik.tools.DeviceInfo
import com.priravik.tools.MobileCellHelper
import java.net.URLDecoder
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.text.Charsets
import kotlin.text.Regex
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class CoroutineStateMachine {

    // Sends the position together with the mobile cell parameters and parses the list in the reply.
    // An unknown position gives an empty list, a reply that can't be parsed gives null.
    suspend fun fetchCellTariffParams(
        owner: TariffsByLocationRepository,
        latitude: Double?,
        longitude: Double?,
        tariffType: Int
    ): List<*>? {
        val params = mutableMapOf<String, String>()
        val cellHelper: MobileCellHelper? = owner.mobileCellHelper
        params.putAll(cellHelper?.mobileCellsParamMap() ?: emptyMap())

        // Without coordinates no request is sent and the cell parameters gathered above are
        // dropped.
        if (latitude == null || longitude == null) return emptyList<Any>()
        params["latitude"] = latitude.toString()
        params["longitude"] = longitude.toString()
        // A tariff type of -1 means no tariff filter, so the parameter is left out.
        if (tariffType != -1) params["tariffType"] = tariffType.toString()

        val api = owner.apiService
        val request = Request2(
            method = HttpMethod.GET,
            url = owner.hostResolver.resolve(ApiEndpoints.byLocation.path),
            query = params,
            headers = ApiEndpoints.byLocation.headers
        )
        val response = api.send(request, 0)
        // A body that fails to parse is logged and turned into null rather than thrown.
        return runCatching {
            runCatching { JsonParser.gson.fromJson<List<*>>(response.body, ResponseListType().type) }
                .onFailure { GsonHelper.logError(it) }
                .getOrNull()
        }.getOrNull()
    }

    // Builds the intent for the next step, adds its extras and launches it.
    suspend fun openNextStep(
        navigator: Navigator,
        activity: androidx.fragment.app.FragmentActivity,
        launcher: IntentLauncher?,
        loadingIndicator: LoadingIndicator
    ) {
        // With no current step, the next step opened is 1.
        val step = navigator.currentStep().value ?: 0
        val intent = navigator.createIntent(activity)
        intent.putExtras(navigator.createExtras(step + 1, null))
        // With no launcher nothing is launched, but the loading flag is still cleared.
        launcher?.launch(intent)
        loadingIndicator.setLoading(false)
    }

    suspend fun openMeetPointsPanel(
        fragmentManager: FragmentManager,
        navigator: Navigator,
        tripName: String,
        orderId: Int,
        resources: ResourceProvider,
        scope: CoroutineScope,
        loadingIndicator: LoadingIndicator
    ) {
        val panel: MeetPointsPanel = navigator.showMeetPoints(
            orderId,
            resources.getString(R.string.meet_point_hint),
            tripName,
            ScopedCallback(scope, loadingIndicator, navigator, 24)
        )
        // Committing allowing state loss lets the panel be added after the state is saved, though
        // it may then be missing after a restore.
        fragmentManager.beginTransaction()
            .add(panel, "meet_points")
            .commitAllowingStateLoss()
    }

    // Reads the install referrer, stores a deeplink found in it and records the install data.
    suspend fun resolveReferrer(
        details:   ReferrerDetails?,
        context:   Context,
        deeplinkTracker: DeeplinkTracker,
        launchTracker: AppLaunchTracker,
        analytics: AnalyticsTracker,
        launchIndex: Int
    ) {
        // Without referrer details the referrer is empty, so no deeplink is found.
        var referrer = details?.installReferrer ?: ""

        if (deeplinkTracker.shouldTrackFirstOpen()) {
            val decoded = URLDecoder.decode(referrer, Charsets.UTF_8.name())
            val deeplinkPattern = Regex("deeplink=(.+)")
            // A blank match counts as no deeplink, so nothing is stored.
            val deeplink = (deeplinkPattern.find(decoded)?.groupValues?.getOrNull(1) ?: "").ifBlank { null }
            if (deeplink != null && deeplinkTracker.shouldTrackFirstOpen()) {
                deeplinkTracker.deeplink.update { deeplink }
            }
        }
        val imei = DeviceInfo.getImei(context)
        val advertId =
            if (AppUtils.isGooglePlayServicesAvailable(context)) {
                // A failed advertising id lookup is logged and recorded as null.
                try {
                    AdvertisingIdClient.getAdvertisingIdInfo(context).getId()
                } catch (t: Throwable) {
                    Logger.getLogger(AdvertisingIdFetcher::class.java.simpleName)
                        .log(Level.SEVERE, null, t)
                    null
                }
            } else null
        val source = analytics.fetchInstallSource(TrackerKey.INSTALL)
        // The raw referrer, not the decoded copy, is what gets encoded and recorded.
        referrer = Uri.encode(referrer)
        // Missing timestamps are recorded as 0.
        val installTime = details?.installBeginTimestampSeconds ?: 0L
        val clickTime   = details?.referrerClickTimestampSeconds ?: 0L
        launchTracker.recordInstall(
            referrer, installTime, clickTime, launchIndex, imei, advertId, source
        )
    }

    // Shows the loading label, looks up the user's position and resolves it to an address;
    // without the location permission the activity is asked to request it.
    suspend fun FlowCollector<FromAddressUpdate>.showAddressLoadingState(
        owner: CurrentAddressResolver,
        activityHolder: ActivityHolder
    ) {
        // Without the permission nothing is emitted, not even the loading label.
        if (!owner.permissionChecker.hasLocationPermission()) {
            (activityHolder.activityRef.get() as? BaseActivity)?.requestLocationPermission()
            return
        }
        val loading = FromAddressUI(
            title                    = owner.textProvider.getString(R.string.DetermineAddressEllipsis),
            iconResId                 = 0,
            isVisible = true,
            isLoaderActive             = true
        )
        emit(FromAddressUpdate(loading))

        // A fresh location is requested only when no last location is returned.
        val location = owner.locationProvider.getLastLocation(4000L)
            ?: owner.locationProvider.requestLocation()
        if (location == null) {
            val notFound = FromAddressUI(
                title                    = owner.textProvider.getString(R.string.UserLocationNotFoundLabel),
                iconResId                 = owner.iconProvider.getErrorIcon(),
                isVisible = true,
                isLoaderActive             = false
            )
            emit(FromAddressUpdate(notFound))
            return
        }

        val result = owner.geocoder.findAddress(
            location.latitude,
            location.longitude,
            location.accuracy?.toInt()
        )
        // Only a successful lookup stores the address, at slot 0, and the label is left unchanged.
        if (result is Success) {
            val address = result.value as Address
            owner.addressUpdater.store.setAddress(0, address)
            owner.addressListener.onAddressResolved(address)
            return
        }

        // The listener hears null before the not-found label is emitted.
        owner.addressListener.onAddressResolved(null)
        val notFound = FromAddressUI(
            title                    = owner.textProvider.getString(R.string.UserLocationNotFoundLabel),
            iconResId                 = owner.iconProvider.getErrorIcon(),
            isVisible = true,
            isLoaderActive             = false
        )
        emit(FromAddressUpdate(notFound))
    }

    // fetchCellTariffParams' parser: the app's Gson (a nested object: a top-level JsonParser is SendTemplateContinuation's).
    private object JsonParser { val gson = GsonHelper.gson }
}

// resolveReferrer's names: the deeplink store is AppLaunchTracker's first-open state, the install
// record is InstallReferrerTracker's report (same seven arguments), the install source the trackers' client id.
private val DeeplinkTracker.deeplink get() = firstOpenState
private suspend fun AppLaunchTracker.recordInstall(
    referrer: String, installTime: Long, clickTime: Long, launchIndex: Int, imei: String?, advertId: String?, source: String?
) = trackInstallReferrer(referrer, installTime, clickTime, launchIndex, imei, advertId, source)
private val TrackerKey.INSTALL: BaseRequest get() = CLIENT_ID
private suspend fun AnalyticsTracker.fetchInstallSource(key: BaseRequest): String = resolve(key)

// openNextStep's names: the current step is the host's attempt counter, the step's extras its buildExtras.
private fun Navigator.currentStep() = attemptCounter()
private fun Navigator.createExtras(step: Int, extra: Any?) = buildExtras(step, extra)

/**
 * fetchCellTariffParams' owner, written from its lines (nothing else in the tree holds it): the cell helper, the api
 * client and the host resolver; the host's URL and the request run with retries are the build's own calls. Its path is
 * one of our own (the first commit names none; unserved, README).
 */
class TariffsByLocationRepository(
    val mobileCellHelper: MobileCellHelper?,
    val apiService: NetworkRouter,
    val hostResolver: HostResolver
)
private suspend fun HostResolver.resolve(path: String) = queryHostCandidate(path)
private suspend fun NetworkRouter.send(request: Request2, retries: Int) = executeWithRetry(request, retries)
private val ApiEndpoints.byLocation get() = TariffsByLocationEndpoint
private object TariffsByLocationEndpoint : ApiEndpoint5("api/v1/tariffs/by-location")

/*
 * openMeetPointsPanel's names: the navigator's panel is a MeetPointsPanel with the hint and the trip's
 * name under the keys the panel reads (none of its keys takes an order id); ScopedCallback's kind 24 has no body anywhere,
 * so it holds its captures alone.
 */
private fun Navigator.showMeetPoints(orderId: Int, hint: String, tripName: String, callback: ScopedCallback) =
    MeetPointsPanel().apply { arguments = androidx.core.os.bundleOf("extraHint" to hint, "extraRoutePointHint" to tripName) }
class ScopedCallback(val scope: CoroutineScope, val loadingIndicator: LoadingIndicator, val navigator: Navigator, val kind: Int)

/*
 * showAddressLoadingState's owner and names (inferred where no line tells): the app's strings, the lookup by
 * coordinates (TaxiApiGateway, as AddressLookupCollector 0 finds its point), the order draft's store, whose point 0 the
 * address becomes (as OrderFlowViewModel.setRoutePoint sets it); the permission check, the location source, the error icon and the listener
 * are plain interfaces of the members the lines call. The activity asks for the permission as the base screen does.
 */
class CurrentAddressResolver(
    val permissionChecker: LocationPermissionChecker,
    val textProvider: ResourceProvider,
    val locationProvider: CurrentLocationSource,
    val iconProvider: ErrorIconProvider,
    val geocoder: TaxiApiGateway,
    val addressUpdater: OrderFlowViewModel,
    val addressListener: AddressResolvedListener
)
fun interface LocationPermissionChecker { fun hasLocationPermission(): Boolean }
interface CurrentLocationSource {
    suspend fun getLastLocation(timeout: Long): GeoPoint?
    suspend fun requestLocation(): GeoPoint?
}
fun interface ErrorIconProvider { fun getErrorIcon(): Int }
fun interface AddressResolvedListener { fun onAddressResolved(address: Address?) }
class FromAddressUpdate(val ui: FromAddressUI)
private suspend fun TaxiApiGateway.findAddress(lat: Double, lon: Double, accuracy: Int?) = findPoint(lat, lon, accuracy)
private fun OrderStateStoreImpl.setAddress(index: Int, address: Address) = execute(ItemAction(this, index, RoutePointMapping.toOrderField(address), 4))
private fun BaseActivity.requestLocationPermission() = ensureLocationEnabled()
