package unnamed

import unnamed.Template as OrderTemplate
import unnamed.SessionStore2 as AnalyticsClient
import kotlin.Result
import unnamed.SuspendLambdaBase as SuspendLambda
import coil.ImageLoader
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.pyaterochka.client.R
import com.priravik.analytics.data.models.PriravikAnalyticsConfig
import com.priravik.feature.app_launcher_icon.ChangeIconInitializer.ChangeIconBackgroundWorker
import com.priravik.priravik.struct.SuccessMessageResponse
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Suspend blocks for the map screens, the launcher icon work, place info loading, image caching,
 * intent launching, analytics start-up and template saving. [caseId] selects the block and
 * [label] holds the point at which a suspended block resumes.
 */
@Suppress("UNCHECKED_CAST")
class AddressSearchCoroutine private constructor(
    @JvmField val caseId: Int,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {

    /**
     * Starts at 0 for a fresh run. Each suspension point sets its own value before the suspending
     * call, so the next invokeSuspend continues right after that call. A value the current block
     * does not expect throws IllegalStateException.
     */
    @JvmField
    var label: Int = 0

    // Captured values and values kept across suspension points.
    @JvmField
    var captured: Any? = null

    @JvmField
    var argument: Any? = null

    @JvmField
    var extra: Any? = null

    @JvmField
    var owner: Any? = null

    @JvmField
    var saved: Any? = null

    @JvmField
    var pending: Any? = null

    @JvmField
    var receiver: Any? = null

    /**
     * caseId 1. create stores the scope in receiver.
     */
    constructor(
        viewModel: MapViewModel,
        position: MapPosition,
        query: AddressQuery?,
        zoom: Float?,
        completion: Continuation<Any?>?,
    ) : this(1, completion) {
        this.owner = viewModel
        this.saved = position
        this.captured = query
        this.argument = zoom
    }

    /**
     * caseId 0.
     */
    constructor(
        state: Bundle?,
        locationProvider: LocationProvider,
        viewModel: MapViewModel,
        completion: Continuation<Any?>?,
    ) : this(0, completion) {
        this.captured = state
        this.argument = locationProvider
        this.extra = viewModel
    }

    /**
     * Builds a fresh instance for the same caseId and copies the captured fields into it. For
     * cases 1, 2, 6 and 9, the incoming value is kept in the field that block later reads as its
     * CoroutineScope: receiver, argument, owner and captured respectively.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val created = when (caseId) {
            0 -> AddressSearchCoroutine(captured as Bundle?, argument as LocationProvider, extra as MapViewModel, continuation)
            1 -> AddressSearchCoroutine(
                owner as MapViewModel,
                saved as MapPosition,
                captured as AddressQuery?,
                argument as Float?,
                continuation,
            ).also { it.receiver = value }
            else -> throw NoWhenBranchMatchedException()
        }
        return created as Continuation<Unit>
    }

    /**
     * Every call runs on a new copy from create, so concurrent invocations never share label or
     * the fields saved across suspension.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? =
        (create(p1, p2) as AddressSearchCoroutine).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        return when (caseId) {
            0 -> {
                val viewModel = extra as MapViewModel
                val restored: AddressItem?
                var position: MapPosition?
                val lastLocation: GeoPoint?
                val regionCenter: RegionCenter?
                val preferRegionCenter: Any?
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        restored = (il1.q(captured as Bundle?, "address", SavedAddress::class.java) as SavedAddress?)?.address
                        position = restored
                            ?.takeIf { it.type != AddressType.Street }
                            ?.let { eh6.u(it) }
                            ?.let { cd7.N(it) }
                        lastLocation = (argument as LocationProvider).lastLocation()
                        regionCenter = viewModel.regionRepository.currentRegion().center
                        if (regionCenter == null) {
                            preferRegionCenter = null
                        } else {
                            // Local values are lost when this method returns COROUTINE_SUSPENDED,
                            // so they are parked in fields here and read back in the label 1
                            // branch.
                            pending = restored
                            saved = position
                            receiver = lastLocation
                            owner = regionCenter
                            label = 1
                            preferRegionCenter = viewModel.startupSettings.preferRegionCenter(this)
                            if (preferRegionCenter === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        regionCenter = owner as RegionCenter?
                        lastLocation = receiver as GeoPoint?
                        position = saved as MapPosition?
                        restored = pending as AddressItem?
                        ResultUtils.throwOnFailure(result)
                        preferRegionCenter = result
                    }
                    2 -> {
                        ResultUtils.throwOnFailure(result)
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // A known own location wins over the region center unless the center is preferred.
                val regionLocation = if (regionCenter == null) {
                    null
                } else {
                    // Worked example: if preferRegionCenter is false and lastLocation is known,
                    // center becomes null and the region is ignored. If lastLocation is null, the
                    // region center is used whatever the setting says.
                    val center = if (!(preferRegionCenter as Boolean) && lastLocation != null) null else regionCenter
                    if (center != null) GeoPoint(center.latitude, center.longitude) else null
                }
                // A restored non-street address keeps its own position. Otherwise the order is
                // region location, then last location, then a default MapPosition().
                if (position == null) {
                    position = regionLocation?.let { cd7.N(it) }
                        ?: lastLocation?.let { cd7.N(it) }
                        ?: MapPosition()
                }
                val zoom = viewModel.mapSettings.defaultZoom().toFloat()
                val cityInfo = viewModel.profileHolder.profile?.cityInfo
                viewModel.mapSetup.update(
                    MapInitState(cityInfo?.name ?: "", cityInfo?.description ?: "", CameraTarget(position, zoom))
                )
                val profile = viewModel.profileHolder.profile
                viewModel.snowEnabled.update(profile != null && profile.seasonTheme.code == "SNOW")
                // Only an address that is neither a street nor a city is published as the result.
                // Streets, cities and a missing address move the camera instead.
                if (restored != null && restored.type != AddressType.Street && restored.type != AddressType.City) {
                    viewModel.addressResult.send(Pair(restored, null))
                } else {
                    val cameraZoom = viewModel.mapSettings.defaultZoom().toFloat()
                    // The saved fields are cleared before the last suspension, since nothing after
                    // it needs them.
                    pending = null
                    saved = null
                    receiver = null
                    owner = null
                    label = 2
                    if (viewModel.moveCamera(position, cameraZoom, null, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            1 -> {
                val viewModel = owner as MapViewModel
                val coroutineScope = receiver as CoroutineScope
                val regionError: fn6
                val target: MapViewModel
                var response: Any? = null
                var failure: Throwable? = null
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        // Keeps the Job of this search on the view model.
                        viewModel.searchJob = coroutineScope.coroutineContext[Job]
                        val mapState = (viewModel.stateStore as StateStoreImpl).currentState()
                        regionError = fn6(0)
                        val position = saved as MapPosition
                        val query = captured as AddressQuery?
                        val zoom = argument as Float?
                        try {
                            val addressSource = viewModel.addressSource
                            val pointIndex = viewModel.pointIndex
                            val latitude = position.latitude
                            val longitude = position.longitude
                            val params = if (query != null) query.toParams() else emptyMap<Any?, Any?>()
                            // Null when there is no form, no route or no point at pointIndex. The
                            // request is then sent without a point key.
                            val pointKey = mapState.forms?.firstOrNull()?.route()?.points()?.getOrNull(viewModel.pointIndex)?.placeId()
                            // A null zoom is sent as 0. Otherwise it is truncated, so 15.9 becomes
                            // 15.
                            val zoomLevel = if (zoom != null) zoom.toInt() else 0
                            receiver = coroutineScope
                            pending = regionError
                            extra = viewModel
                            label = 1
                            response = addressSource.resolveAddress(
                                pointIndex, latitude, longitude, params, pointKey, AddressRequestSource.Map, zoomLevel, this
                            )
                        } catch (e: Throwable) {
                            failure = e
                        }
                        // A call that threw leaves response null, so the code only suspends when
                        // there was no failure. A thrown error goes on to become Result.failure
                        // below.
                        if (failure == null && response === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        target = viewModel
                    }
                    1 -> {
                        target = extra as MapViewModel
                        regionError = pending as fn6
                        try {
                            ResultUtils.throwOnFailure(result)
                            response = result
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                var outcome: Result<AddressItem?> = if (failure != null) {
                    Result.failure(failure)
                } else {
                    try {
                        val apiResult = response as ApiResult
                        if (apiResult is ApiSuccess) {
                            Result.success(apiResult.data as AddressItem?)
                        } else {
                            // Any non-success result yields a null address. The mapped region
                            // error is kept in regionError.a and sent together with it; it is null
                            // for a non-ApiError result when the mapper returns null.
                            regionError.a = target.regionErrorMapper.toRegionError(if (apiResult is ApiError) apiResult.error else null)
                            Result.success(null)
                        }
                    } catch (e: Throwable) {
                        Result.failure(e)
                    }
                }
                outcome.exceptionOrNull()?.let { AppLog.logError(coroutineScope, it) }
                if (outcome.isSuccess) {
                    val item = outcome.getOrNull()
                    // A coordinates-only item with blank text gets the MarkerLocation string as
                    // its street, so the screen never shows an empty label.
                    if (item != null && item.type == AddressType.Coordinates) {
                        val text = item.text(null)
                        if (text.isNullOrBlank()) {
                            outcome = Result.success(item.copy(street = viewModel.resources.getString(R.string.MarkerLocation)))
                        }
                    }
                }
                // Sent on every path, including failure. The screen then gets a null address plus
                // whatever region error was recorded.
                viewModel.addressResult.send(Pair(outcome.getOrNull(), regionError.a))
                Unit
            }
            else -> Unit
        }
    }
}
