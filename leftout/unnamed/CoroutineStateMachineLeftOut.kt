/*
 * The members of CoroutineStateMachine that do not compile yet, moved here verbatim (s24/csm,
 * issue 36); resolveReferrer (the install referrer's report, s24/csm) and openNextStep (s25/lg) went back into the built file. Each
 * still needs: fetchCellTariffParams a tariffs-by-location GET (ApiEndpoints.byLocation) that no
 * line gives a path for, and its owner TariffsByLocationRepository (mobileCellHelper, apiService,
 * hostResolver), JsonParser.gson/ResponseListType, GsonHelper.logError; openMeetPointsPanel
 * Navigator.showMeetPoints, ResourceProvider, ScopedCallback kind 24 and R.string.meet_point_hint;
 * showAddressLoadingState CurrentAddressResolver with its eight members (permissionChecker,
 * textProvider, locationProvider, iconProvider, geocoder, addressUpdater.store, addressListener),
 * ActivityHolder.activityRef, FromAddressUpdate and FromAddressUI(title, iconResId, isVisible,
 * isLoaderActive). Nothing in the build calls any of them. Left out of the build (see the README's list).
 */
package unnamed

import unnamed.Success as SuccessResult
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
                isLoaderActive             = true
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
        if (result is SuccessResult) {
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
            isLoaderActive             = true
        )
        emit(FromAddressUpdate(notFound))
    }
}
