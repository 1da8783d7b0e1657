/*
 * Runs the coroutine bodies for several features as one hand-written state machine. Each instance
 * carries a caseId that chooses the body, a label that records where a suspended body resumes, and
 * seven untyped slots that hold its inputs and the values kept across suspension. A caller builds
 * an instance with a secondary constructor, and invoke uses create to make a fresh copy bound to
 * the new completion before running invokeSuspend from label 0. Each body stores what it needs in
 * the slots, sets label, and calls a helper that returns COROUTINE_SUSPENDED or a value. On
 * resumption it restores its locals from the slots and passes the incoming result through
 * ResultUtils.throwOnFailure before using it.
 */
package unnamed

import kotlin.Result
import unnamed.SuspendLambdaBase as SuspendLambda
import androidx.activity.result.ActivityResultLauncher
import unnamed.HostResolver as UrlResolver
import unnamed.HostResolverImpl as UrlResolverImpl
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.priravik.feature.app_launcher_icon.ChangeIconInitializer.ChangeIconBackgroundWorker
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.asStateFlow
import com.priravik.analytics.data.models.PriravikAnalyticsConfig
import unnamed.Address as AddressItem
import unnamed.TemplateRecord as OrderTemplate
import unnamed.CalculationResult as ApiResult
import unnamed.Success as ApiSuccess
import unnamed.Failure as ApiError
import unnamed.AddressSource as AddressRequestSource
import androidx.core.os.BundleCompat
import androidx.lifecycle.viewModelScope
import com.pyaterochka.client.R
import com.priravik.priravik.exceptions.RegionNotAvailableException
import com.priravik.priravik.struct.SuccessMessageResponse
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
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
     * Resume point of the running body. It is 0 on first entry and is set before each suspending
     * call to the step that must run when that call's result arrives. A value a case does not
     * expect reaches that case's else branch and throws IllegalStateException.
     */
    @JvmField
    var label: Int = 0

    // Captured values and values kept across suspension points.
    @JvmField
    var captured: Any? = null

    /**
     * Its meaning depends on caseId. Case 2 gets its CoroutineScope here from create. Case 9 keeps
     * the analytics client here, case 1 the zoom, case 6 the query provider, case 3 the value sent
     * as lon, case 10 the route points, case 7 the launcher and case 8 the listener.
     */
    @JvmField
    var argument: Any? = null

    /**
     * Its meaning depends on caseId. It holds the scheduler for case 2, the report params for case
     * 9, the view model for case 0, the fallback provider for case 6, the repository for case 3,
     * the listener for case 7, the string for case 8 and the options for case 10. Case 1 reuses it
     * as a resume slot for its view model.
     */
    @JvmField
    var extra: Any? = null

    /**
     * Case 6 receives its CoroutineScope here from create. Cases 7 and 8 keep the activity here,
     * case 3 the place id, and cases 1 and 10 their view model. Case 9 uses it only to keep the
     * loaded config across a step.
     */
    @JvmField
    var owner: Any? = null

    /**
     * Holds the map position for cases 1 and 6. In the other bodies it only keeps a value across a
     * suspension.
     */
    @JvmField
    var saved: Any? = null

    /**
     * No constructor sets it. Bodies use it only to keep a value across a suspension, such as the
     * params in case 3 or the draft in case 10.
     */
    @JvmField
    var pending: Any? = null

    /**
     * Holds the intent builder for cases 7 and 8. Case 1 receives its CoroutineScope here from
     * create. Other bodies use it to keep values across suspension.
     */
    @JvmField
    var receiver: Any? = null

    /**
     * Builds a case-2 body. Its CoroutineScope is not known yet and arrives later through create,
     * which stores it in argument.
     */
    constructor(scheduler: ChangeIconScheduler, completion: Continuation<Any?>?) : this(2, completion) {
        this.extra = scheduler
    }

    /**
     * Builds a case-7 or case-8 body from the caseId given. The three generic values differ by
     * case. For 7 they are the request code, the launcher and the listener, and for 8 they are the
     * launcher, the listener and a string.
     */
    constructor(
        intentBuilder: IntentBuilder,
        activity: FragmentActivity,
        captured: Any?,
        argument: Any?,
        extra: Any?,
        completion: Continuation<Any?>?,
        caseId: Int,
    ) : this(caseId, completion) {
        this.receiver = intentBuilder
        this.owner = activity
        this.captured = captured
        this.argument = argument
        this.extra = extra
    }

    /**
     * Used by create for case 3, where the values are a place id, two coordinates and the
     * repository. Also used for case 10, where they are the view model, a template name, route
     * points and options.
     */
    constructor(
        owner: Any?,
        captured: Any?,
        argument: Any?,
        extra: Any?,
        completion: Continuation<Any?>?,
        caseId: Int,
    ) : this(caseId, completion) {
        this.owner = owner
        this.captured = captured
        this.argument = argument
        this.extra = extra
    }

    /**
     * Builds a case-1 body. The CoroutineScope is added later by create into receiver.
     */
    constructor(
        viewModel: MapPickerModel,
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
     * Builds a case-0 body. The saved state may be null, and a null state means no address is
     * restored.
     */
    constructor(
        state: Bundle?,
        locationProvider: MapLocationSource,
        viewModel: MapPickerModel,
        completion: Continuation<Any?>?,
    ) : this(0, completion) {
        this.captured = state
        this.argument = locationProvider
        this.extra = viewModel
    }

    /**
     * Builds a case-6 body. Either provider may be null, and create later puts the CoroutineScope
     * into owner.
     */
    constructor(
        manager: MapCenterModel,
        queryProvider: Function2<*, *, *>?,
        fallbackProvider: Function2<*, *, *>?,
        position: MapPosition,
        completion: Continuation<Any?>?,
    ) : this(6, completion) {
        this.captured = manager
        this.argument = queryProvider
        this.extra = fallbackProvider
        this.saved = position
    }

    /**
     * Builds a case-9 body. create later stores its value in captured, and the body clears that
     * slot without reading it.
     */
    constructor(analytics: AnalyticsClient, params: Map<*, *>, completion: Continuation<Any?>?) : this(9, completion) {
        this.argument = analytics
        this.extra = params
    }

    /**
     * Copies this instance's inputs into a new instance of the same case bound to the given
     * completion, so each start has label 0 and its own slots. Only cases 2, 9, 1 and 6 keep value
     * (the scope passed by invoke), and each keeps it in a different slot. Every caseId not
     * listed, including 10, builds a case-10 instance.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val created = when (caseId) {
            2 -> AddressSearchCoroutine(extra as ChangeIconScheduler, continuation).also { it.argument = value }
            7 -> AddressSearchCoroutine(
                receiver as IntentBuilder,
                owner as FragmentActivity,
                captured as RequestCode,
                argument as ActivityResultLauncher<Intent>?,
                extra as LaunchListener,
                continuation,
                7,
            )
            8 -> AddressSearchCoroutine(
                receiver as IntentBuilder,
                owner as FragmentActivity,
                captured as ActivityResultLauncher<Intent>?,
                argument as LaunchListener,
                extra as String?,
                continuation,
                8,
            )
            3 -> AddressSearchCoroutine(owner as Int?, captured as Double?, argument as Double?, extra as PlaceInfoRepository, continuation, 3)
            9 -> AddressSearchCoroutine(argument as AnalyticsClient, extra as Map<*, *>, continuation).also { it.captured = value }
            0 -> AddressSearchCoroutine(captured as Bundle?, argument as MapLocationSource, extra as MapPickerModel, continuation)
            1 -> AddressSearchCoroutine(
                owner as MapPickerModel,
                saved as MapPosition,
                captured as AddressQuery?,
                argument as Float?,
                continuation,
            ).also { it.receiver = value }
            6 -> AddressSearchCoroutine(
                captured as MapCenterModel,
                argument as Function2<*, *, *>?,
                extra as Function2<*, *, *>?,
                saved as MapPosition,
                continuation,
            ).also { it.owner = value }
            else -> AddressSearchCoroutine(owner as TemplateViewModel, captured as String?, argument as List<*>?, extra as OrderOptions?, continuation, 10)
        }
        // The unchecked cast only satisfies the declared return type. The instance itself
        // continues with Any? results.
        return created as Continuation<Unit>
    }

    /**
     * Starts a body by creating a copy bound to p2 and running it with Unit as the first result.
     * The return value is either the body's result or COROUTINE_SUSPENDED.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? =
        (create(p1, p2) as AddressSearchCoroutine).invokeSuspend(Unit)

    /**
     * Entered once from invoke and again each time a suspended call resumes this continuation,
     * with that call's result. The caseId branch picks the body, and label inside it picks the
     * step.
     */
    override fun invokeSuspend(result: Any?): Any? {
        return when (caseId) {
            // Schedules launcher-icon work. It reads the first stored profile, then enqueues a
            // ChangeIconBackgroundWorker request that has two boolean inputs and a one-minute
            // delay under a unique name. Any failure other than CancellationException is only
            // logged, and the body ends with Unit.
            2 -> {
                // The scope is read from argument on every entry, so it has to be written back
                // there before suspending.
                val coroutineScope = argument as CoroutineScope
                // These locals are rebuilt on each entry. At label 0 they come from the inputs,
                // and at label 1 they come from the slots written just before suspending.
                lateinit var requestBuilder: OneTimeWorkRequest.Builder
                lateinit var entries: Array<Pair<String, Boolean>?>
                lateinit var loginKey: String
                lateinit var scheduler: ChangeIconScheduler
                var storedProfile: Any? = null
                var failure: Throwable? = null
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        scheduler = extra as ChangeIconScheduler
                        try {
                            requestBuilder = OneTimeWorkRequest.Builder(ChangeIconBackgroundWorker::class.java)
                            // Holds two entries, the login flag first and then the icon flag. Both
                            // must be filled before the loop below, which dereferences each entry
                            // with !!.
                            entries = arrayOfNulls(2)
                            val profileFlow = scheduler.profileRepository.value.profile()
                            // Writing the scope back keeps argument holding it after resumption.
                            argument = coroutineScope
                            pending = scheduler
                            saved = entries
                            // The login key is kept in receiver, because on resumption it is read
                            // back from there.
                            receiver = "extraHasLogin"
                            owner = entries
                            captured = requestBuilder
                            label = 1
                            // Takes the first profile the flow emits, or null if it completes
                            // empty. When the read suspends, this instance resumes later at label
                            // 1.
                            storedProfile = suspend { profileFlow.firstOrNull() }.startCoroutineUninterceptedOrReturn(this)
                            if (storedProfile === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                            loginKey = "extraHasLogin"
                        } catch (e: Throwable) {
                            // A throw while preparing or starting the read is kept rather than
                            // rethrown. It then takes the same log-only path as a scheduling
                            // failure.
                            failure = e
                        }
                    }
                    // Resumed with the profile. A failed read is caught here and becomes failure.
                    1 -> {
                        requestBuilder = captured as OneTimeWorkRequest.Builder
                        entries = owner as Array<Pair<String, Boolean>?>
                        loginKey = receiver as String
                        scheduler = pending as ChangeIconScheduler
                        try {
                            ResultUtils.throwOnFailure(result)
                            storedProfile = result
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val outcome: Result<Any?> = if (failure != null) {
                    Result.failure(failure)
                } else {
                    try {
                        // The login flag is true only when the stored profile is non-null and
                        // toProfile maps it to non-null. For example, an empty profile flow gives
                        // false.
                        val profile = (storedProfile as LoginResponseDto?)?.let { toProfile(it) }
                        entries[0] = Pair(loginKey, profile != null)
                        // Passes false as the default for SHOW_PROMOCODE_APP_ICON.
                        val iconEnabled = scheduler.featureConfig.value.getBoolean("SHOW_PROMOCODE_APP_ICON", false)
                        entries[1] = Pair("extraChangeIconEnabled", iconEnabled)
                        val dataBuilder = Data.Builder()
                        for (entry in entries) {
                            // The keys become boolean input data for the worker, in the order the
                            // entries were filled.
                            dataBuilder.putBoolean(entry!!.first, entry.second)
                        }
                        val inputData = dataBuilder.build()
                        requestBuilder.setInputData(inputData)
                        // The work becomes eligible to run one minute after it is enqueued.
                        requestBuilder.setInitialDelay(1L, TimeUnit.MINUTES)
                        val workRequest = requestBuilder.build()
                        // With ExistingWorkPolicy.REPLACE, pending work under the same unique name
                        // is replaced, so repeated scheduling leaves only the latest request.
                        Result.success(WorkManager.getInstance(scheduler.context).enqueueUniqueWork("CHANGE_ICON_WORK_NAME", ExistingWorkPolicy.REPLACE, workRequest))
                    } catch (e: Throwable) {
                        Result.failure(e)
                    }
                }
                val error = outcome.exceptionOrNull()
                if (error != null) {
                    // Cancellation is rethrown so it still propagates. Other errors are logged
                    // against the scope and do not fail the coroutine.
                    if (error is CancellationException) throw error
                    AppLog.logError(coroutineScope, error)
                }
                Unit
            }
            // Loads place info. It builds query parameters from a place id and coordinates,
            // resolves the endpoint's URL, runs a GET passing 0 as the retry count, and decodes
            // the body. A body that cannot be read, cannot be decoded or decodes to null gives
            // PlaceInfo with status -1, while a failed request propagates.
            3 -> {
                val repository = extra as PlaceInfoRepository
                // argument is sent as lon and captured as lat.
                val longitude = argument as Double?
                val latitude = captured as Double?
                val response: Any?
                if (label == 2) {
                    ResultUtils.throwOnFailure(result)
                    response = result
                } else {
                    val apiClient: NetworkRouter
                    val method: HttpMethod
                    val params: MutableMap<String, String>
                    val url: Any?
                    when (label) {
                        0 -> {
                            // throwOnFailure runs inside also only for its side effect. A
                            // LinkedHashMap keeps insertion order: placeId, then lat, then lon.
                            params = LinkedHashMap<String, String>().also { ResultUtils.throwOnFailure(result) }
                            val placeId = owner as Int?
                            if (placeId != null) {
                                params["placeId"] = placeId.toString()
                            }
                            // The coordinates are added only as a pair, and only when both are
                            // non-null and non-zero. For example, lat 55.7 with lon 0.0 adds
                            // neither, while a place id is added on its own whenever present.
                            if (latitude != null && latitude != 0.0 && longitude != null && longitude != 0.0) {
                                params["lat"] = latitude.toString()
                                params["lon"] = longitude.toString()
                            }
                            apiClient = repository.apiClient.value as NetworkRouter
                            method = HttpMethod.GET
                            val urlResolver = repository.urlResolver.value as UrlResolver
                            val path = Endpoints.placeInfo.path
                            // The params, client and method are kept in slots because resolving
                            // the URL may suspend.
                            pending = params
                            saved = apiClient
                            receiver = method
                            label = 1
                            url = (urlResolver as UrlResolverImpl).resolve(path, this)
                            if (url === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        }
                        // Resumed with the resolved URL, so the locals kept before suspending are
                        // restored.
                        1 -> {
                            method = receiver as HttpMethod
                            apiClient = saved as NetworkRouter
                            params = pending as MutableMap<String, String>
                            ResultUtils.throwOnFailure(result)
                            url = result
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // The URL must be a String. The headers come from the same endpoint definition
                    // as the path.
                    val request = Request2(method, url as String, params, headers = Endpoints.placeInfo.headers)
                    // These slots are cleared because nothing after the request reads them.
                    pending = null
                    saved = null
                    receiver = null
                    label = 2
                    // Passes 0 as the retry count. If the call suspends, the body resumes at label
                    // 2 with the response.
                    response = apiClient.execute(request, 0, this)
                    if (response === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                val apiResponse = response as HttpResponse
                // Uses two Result layers. The inner layer turns a decode failure into a logged
                // null value, and the outer layer catches a failure reading the body. Both cases
                // end in the status -1 default.
                val parsed: Result<Any?> = try {
                    val body = apiResponse.body
                    val decoded: Result<Any?> = try {
                        Result.success(GsonHelper.gson.fromJson<Any?>(body, PlaceInfoType().type))
                    } catch (e: Throwable) {
                        Result.failure(e)
                    }
                    decoded.exceptionOrNull()?.let { AppLog.logError(GsonHelper.INSTANCE, it) }
                    Result.success(decoded.getOrNull())
                } catch (e: Throwable) {
                    Result.failure(e)
                }
                (parsed.getOrNull() as PlaceInfo?) ?: PlaceInfo(status = -1)
            }
            // Creates an intent for the activity, adds extras built for the request code, and
            // launches the intent through the launcher when one is present. It then tells the
            // listener the request code with null. Creating the intent and building the extras may
            // both suspend.
            7 -> {
                val intentBuilder = receiver as IntentBuilder
                val requestCode = (captured as RequestCode).value
                val intent: Intent
                val extras: Any?
                val launchIntent: Intent
                // At label 2 the intent was kept in saved and pending, and result holds the
                // extras.
                if (label == 2) {
                    intent = saved as Intent
                    launchIntent = pending as Intent
                    ResultUtils.throwOnFailure(result)
                    extras = result
                } else {
                    val created: Any?
                    when (label) {
                        0 -> {
                            ResultUtils.throwOnFailure(result)
                            label = 1
                            created = intentBuilder.createIntent(owner as FragmentActivity, this)
                            if (created === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        }
                        1 -> {
                            ResultUtils.throwOnFailure(result)
                            created = result
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    intent = created as Intent
                    // The same intent is kept in both slots and read back both as the target of
                    // putExtras and as the intent launched. This means the launched intent carries
                    // the extras.
                    pending = intent
                    saved = intent
                    label = 2
                    // Extras are built for this request code with null as the second argument.
                    extras = intentBuilder.buildExtras(requestCode, null, this)
                    if (extras === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    launchIntent = intent
                }
                // The extras are added before launch. A null launcher skips the launch, but the
                // listener is still called.
                intent.putExtras(extras as Bundle)
                (argument as ActivityResultLauncher<Intent>?)?.launch(launchIntent)
                (extra as LaunchListener).onLaunched(requestCode, null)
                Unit
            }
            // Follows the same flow as case 7, but uses request code 0 for the extras and for the
            // listener. The listener also receives the string held in extra instead of null.
            8 -> {
                val intentBuilder = receiver as IntentBuilder
                val intent: Intent
                val extras: Any?
                val launchIntent: Intent
                if (label == 2) {
                    intent = saved as Intent
                    launchIntent = pending as Intent
                    ResultUtils.throwOnFailure(result)
                    extras = result
                } else {
                    val created: Any?
                    when (label) {
                        0 -> {
                            ResultUtils.throwOnFailure(result)
                            label = 1
                            created = intentBuilder.createIntent(owner as FragmentActivity, this)
                            if (created === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        }
                        1 -> {
                            ResultUtils.throwOnFailure(result)
                            created = result
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // The created intent is kept in pending and saved, because building the extras
                    // may suspend.
                    intent = created as Intent
                    pending = intent
                    saved = intent
                    label = 2
                    extras = intentBuilder.buildExtras(0, null, this)
                    if (extras === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    launchIntent = intent
                }
                // The extras must be a Bundle. The launch is skipped when no launcher was given.
                intent.putExtras(extras as Bundle)
                (captured as ActivityResultLauncher<Intent>?)?.launch(launchIntent)
                (argument as LaunchListener).onLaunched(0, extra as String?)
                Unit
            }
            // Sets up the map picker. It picks the start position, publishes the initial map state
            // and the snow flag, and then either emits the restored address or moves the camera to
            // the position.
            0 -> {
                val viewModel = extra as MapPickerModel
                val restored: AddressItem?
                var position: MapPosition?
                val lastLocation: GeoPoint?
                val regionCenter: RegionCenter?
                val preferRegionCenter: Any?
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        // Reads a SavedAddress parcelable stored under the address key. A null
                        // bundle or a missing entry leaves restored null.
                        restored = ((captured as Bundle?)?.let { BundleCompat.getParcelable(it, "address", SavedAddress::class.java) })?.address
                        // A restored street address gives no position. An address without both
                        // coordinates gives none either.
                        position = restored
                            ?.takeIf { it.type != AddressType.Street }
                            ?.let { it.geoPoint() }
                            ?.let { MapPosition(it.latitude, it.longitude) }
                        // Read before any suspension and kept in receiver, because it decides
                        // between own location and region center.
                        lastLocation = (argument as MapLocationSource).lastLocation()
                        regionCenter = viewModel.regionRepository.currentRegion().center
                        // preferRegionCenter is requested only when the region has a center.
                        // Otherwise it stays null, and the cast below is never reached.
                        if (regionCenter == null) {
                            preferRegionCenter = null
                        } else {
                            // These values are kept in slots because preferRegionCenter may
                            // suspend, and they are restored at label 1.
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
                    // Label 2 is reached only after the camera move, so nothing remains to do.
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
                    // If the region center is not preferred and a last location exists, the region
                    // center is dropped and the last location is used below. For example, false
                    // with a known location gives no region location, while true or no known
                    // location gives the region center.
                    val center = if (!(preferRegionCenter as Boolean) && lastLocation != null) null else regionCenter
                    if (center != null) GeoPoint(center.latitude, center.longitude) else null
                }
                // A restored position wins. Otherwise the region location is used, then the last
                // location, then MapPosition's defaults.
                if (position == null) {
                    position = regionLocation?.let { MapPosition(it.latitude, it.longitude) }
                        ?: lastLocation?.let { MapPosition(it.latitude, it.longitude) }
                        ?: MapPosition()
                }
                val zoom = viewModel.mapSettings.defaultZoom().toFloat()
                val cityInfo = viewModel.profileHolder.profile?.cityInfo
                viewModel.mapSetup.update(
                    MapInitState(cityInfo?.name ?: "", cityInfo?.description ?: "", CameraTarget(position, zoom))
                )
                val profile = viewModel.profileHolder.profile
                // Snow is on only when a profile exists and its season theme code is SNOW.
                viewModel.snowEnabled.update(profile != null && profile.seasonTheme.code == "SNOW")
                // A restored address that is neither Street nor City is sent as it is, with a null
                // region error. A City address still supplies the position above, but the camera
                // is moved instead.
                if (restored != null && restored.type != AddressType.Street && restored.type != AddressType.City) {
                    viewModel.addressResult.send(Pair(restored, null))
                } else {
                    val cameraZoom = viewModel.mapSettings.defaultZoom().toFloat()
                    // These slots are cleared because nothing after the camera move reads them. If
                    // the move suspends, the body resumes at label 2.
                    pending = null
                    saved = null
                    receiver = null
                    owner = null
                    label = 2
                    if (viewModel.moveCamera(position, cameraZoom, null, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            // Resolves the address at a map position for the route point at pointIndex. It records
            // the running Job on the view model and asks the address source. It names
            // coordinate-only addresses with the marker string, then sends the address together
            // with any mapped region error to addressResult.
            1 -> {
                val viewModel = owner as MapPickerModel
                val coroutineScope = receiver as CoroutineScope
                // Wrapped in Ref.ObjectRef so the region error can be set after resumption and
                // read by the final send.
                val regionError: Ref.ObjectRef<RegionNotAvailableException?>
                val target: MapPickerModel
                var response: Any? = null
                var failure: Throwable? = null
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        viewModel.searchJob = coroutineScope.coroutineContext[Job]
                        val mapState = (viewModel.stateStore as StateStoreImpl).currentState()
                        // The reference is kept in pending across the lookup, so the mapped error
                        // survives the suspension.
                        regionError = Ref.ObjectRef()
                        val position = saved as MapPosition
                        val query = captured as AddressQuery?
                        val zoom = argument as Float?
                        try {
                            val addressSource = viewModel.addressSource
                            val pointIndex = viewModel.pointIndex
                            val latitude = position.latitude
                            val longitude = position.longitude
                            val params = if (query != null) query.toParams() else emptyMap<Any?, Any?>()
                            // Uses the place id of the route point at pointIndex in the first
                            // form's route. Any missing link or an index out of range gives null.
                            val pointKey = mapState.forms?.firstOrNull()?.route()?.points()?.getOrNull(viewModel.pointIndex)?.placeId()
                            // Zoom is truncated. For example, 15.8 becomes 15, and a missing zoom
                            // becomes 0.
                            val zoomLevel = if (zoom != null) zoom.toInt() else 0
                            // The scope is written back because it is read from receiver on every
                            // entry, including resumption.
                            receiver = coroutineScope
                            pending = regionError
                            // The view model goes into extra because on resumption target is read
                            // from there.
                            extra = viewModel
                            label = 1
                            response = addressSource.resolveAddress(
                                pointIndex, latitude, longitude, params, pointKey, AddressRequestSource.Map, zoomLevel, this
                            )
                        } catch (e: Throwable) {
                            failure = e
                        }
                        // A call that threw immediately is not treated as suspended and falls
                        // through to the failure path.
                        if (failure == null && response === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        target = viewModel
                    }
                    1 -> {
                        target = extra as MapPickerModel
                        regionError = pending as Ref.ObjectRef<RegionNotAvailableException?>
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
                            // error is kept in regionError.element and sent together with it; it is null
                            // for a non-ApiError result when the mapper returns null.
                            regionError.element = target.regionErrorMapper.toRegionError(if (apiResult is ApiError) apiResult.error else null)
                            Result.success(null)
                        }
                    } catch (e: Throwable) {
                        Result.failure(e)
                    }
                }
                // Failures are only logged. A failed lookup still sends a null address, with
                // whatever region error was mapped.
                outcome.exceptionOrNull()?.let { AppLog.logError(coroutineScope, it) }
                if (outcome.isSuccess) {
                    val item = outcome.getOrNull()
                    // A Coordinates address whose name for a null city is null or blank is copied
                    // with the marker location string as its street.
                    if (item != null && item.type == AddressType.Coordinates) {
                        val text = item.text(null)
                        if (text.isNullOrBlank()) {
                            outcome = Result.success(item.copy(street = viewModel.resources.getString(R.string.MarkerLocation)))
                        }
                    }
                }
                viewModel.addressResult.send(Pair(outcome.getOrNull(), regionError.element))
                Unit
            }
            // Case 9 is the analytics start-up body.
            9 -> initializeAnalytics(result)
            // Case 6 resolves the address under the map center.
            6 -> resolveCenterAddress(result)
            else -> {
                // Saves the current order as a template. It signals progress, waits 500 ms, then
                // finds or creates a template for a draft built from the points and options. It
                // saves that template on Dispatchers.IO and refreshes the repository on success,
                // then reports either the message and template name or the error message. Steps
                // run in order from the one matching label, each falling into the next.
                val options = extra as OrderOptions?
                val points = argument as List<RoutePointItem>?
                val templateName = captured as String?
                val viewModel = owner as TemplateViewModel
                val progress = viewModel.progressState
                val repository = viewModel.templateRepository
                lateinit var draft: TemplateDraft
                var template: OrderTemplate? = null
                var response: SuccessMessageResponse? = null
                // value carries the result of the last suspending call into the step that uses it.
                var value: Any? = result
                val step: Int
                // Each label restores only the slots its later steps read. For example, label 5
                // needs only the response.
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        // Sends (true, true) at the start. A failed save later sends (false,
                        // false), and a successful one sends (true, false).
                        progress.send(Pair(true, true))
                        label = 1
                        // If the 500 ms wait suspends, the body resumes at label 1.
                        if (delay(500L, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        step = 1
                    }
                    1 -> {
                        ResultUtils.throwOnFailure(result)
                        step = 1
                    }
                    2 -> {
                        draft = pending as TemplateDraft
                        ResultUtils.throwOnFailure(result)
                        step = 2
                    }
                    3 -> {
                        template = saved as OrderTemplate?
                        draft = pending as TemplateDraft
                        ResultUtils.throwOnFailure(result)
                        step = 3
                    }
                    4 -> {
                        response = receiver as SuccessMessageResponse?
                        template = saved as OrderTemplate?
                        draft = pending as TemplateDraft
                        ResultUtils.throwOnFailure(result)
                        step = 4
                    }
                    5 -> {
                        response = receiver as SuccessMessageResponse?
                        ResultUtils.throwOnFailure(result)
                        step = 5
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                var current = step
                if (current == 1) {
                    draft = viewModel.orderDraft.clone()
                    draft.setRoutePoints(points?.map { it.routePoint }, false)
                    draft.setOptions(options)
                    // The draft is kept in pending because every later step except the last reads
                    // it back after suspending.
                    pending = draft
                    label = 2
                    value = repository.findTemplate(draft, this)
                    if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    current = 2
                }
                if (current == 2) {
                    // An existing template takes the name as given, even null or blank, along with
                    // the points and options. Without one, a new template is made from the draft
                    // and is named only when the name is not blank.
                    template = value as OrderTemplate?
                    if (template != null) {
                        template.name = templateName
                        template.setRoutePoints(points?.map { it.routePoint }, false)
                        template.setOptions(options)
                    }
                    val target = template ?: draft.toTemplate().also {
                        if (!templateName.isNullOrBlank()) {
                            it.name = templateName
                        }
                    }
                    // The save request is built for the view model's account id.
                    val request = target.toSaveRequest(viewModel.accountId)
                    pending = draft
                    saved = template
                    receiver = null
                    label = 3
                    // The save runs on Dispatchers.IO through SaveTemplateCall. Its result is a
                    // SuccessMessageResponse or null.
                    value = CoroutineLauncher.withContext(Dispatchers.IO, SaveTemplateCall(repository, request, null, 22), this)
                    if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    current = 3
                }
                if (current == 3) {
                    response = value as SuccessMessageResponse?
                    if (response != null && response.success) {
                        pending = draft
                        saved = template
                        receiver = response
                        label = 4
                        if (repository.refresh(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    current = 4
                }
                if (current == 4) {
                    // On failure, progress is turned off and the response message goes to
                    // errorMessages. The message is null when the save returned nothing.
                    if (response == null || !response.success) {
                        progress.send(Pair(false, false))
                        viewModel.errorMessages.send(response?.message)
                        return Unit
                    }
                    progress.send(Pair(true, false))
                    // An existing template or a named one needs no default name.
                    if (template != null || !templateName.isNullOrBlank()) {
                        return Unit
                    }
                    // The new template is looked up again after the refresh so it can get a
                    // default name. The response stays in receiver for the final message.
                    pending = null
                    saved = null
                    receiver = response
                    label = 5
                    value = repository.findTemplate(draft, this)
                    if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                val savedTemplate = value as OrderTemplate?
                if (savedTemplate != null) {
                    // The found template is given defaultName(). If nothing is found, the name
                    // sent is null.
                    savedTemplate.name = savedTemplate.defaultName()
                }
                // Only a successful, non-null response reaches this step, so the cast holds.
                val message = (response as SuccessMessageResponse).message
                viewModel.savedTemplate.send(Pair(message, savedTemplate?.name))
                Unit
            }
        }
    }

    /**
     * Loads the analytics configuration, applies it, starts the session and installs the crash
     * handler; every failure is reported and clears the session.
     */
    private fun initializeAnalytics(result: Any?): Any? {
        // analytics and params are read once from argument and extra and used for the final
        // failure report. client and reportParams are restored from slots at later labels.
        val params = extra as Map<*, *>
        val analytics = argument as AnalyticsClient
        var client = analytics
        var reportParams: Map<*, *>? = params
        var hostProvider: HostProvider? = null
        var config: PriravikAnalyticsConfig? = null
        val step: Int
        // step copies label so the chain below starts at the matching point. For example, label 3
        // resumes after the config was applied, with its Boolean result in value.
        when (label) {
            0 -> {
                ResultUtils.throwOnFailure(result)
                step = 0
            }
            1 -> {
                hostProvider = receiver as HostProvider?
                reportParams = saved as Map<*, *>
                client = pending as AnalyticsClient
                step = 1
            }
            2 -> {
                config = owner as PriravikAnalyticsConfig
                reportParams = saved as Map<*, *>
                client = pending as AnalyticsClient
                step = 2
            }
            3, 4 -> {
                reportParams = saved as Map<*, *>
                client = pending as AnalyticsClient
                step = label
            }
            5 -> {
                client = pending as AnalyticsClient
                step = 5
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val outcome: Result<Unit> = try {
            var value: Any? = result
            var current = step
            var rejected = false
            // At label 0 the result was already checked. At later labels a failed call is rethrown
            // inside the try, so it reaches the failure report.
            if (current != 0) {
                ResultUtils.throwOnFailure(result)
            }
            // Labelled so each check can stop the chain with return@steps and still reach the
            // rejected handling below.
            run steps@{
                if (current == 0) {
                    val logger = timber.log.Timber.Forest
                    logger.tag("PriravikAnalytics")
                    logger.d("Initialize analytics...")
                    // The host provider is the settings' host source exposed as a read-only
                    // StateFlow. It is kept in receiver across the config load.
                    hostProvider = client.configRepository.settings.hostSource.asStateFlow()
                    val repository = client.configRepository
                    // captured held the scope from create, and this body never reads it.
                    captured = null
                    pending = client
                    saved = reportParams
                    receiver = hostProvider
                    label = 1
                    // If the config load suspends, the body resumes at label 1 with the loaded
                    // config or null.
                    value = repository.loadConfig(this)
                    if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    current = 1
                }
                if (current == 1) {
                    val loaded = value as PriravikAnalyticsConfig?
                    if (loaded == null) {
                        val logger = timber.log.Timber.Forest
                        logger.tag("PriravikAnalytics")
                        logger.d("AnalyticsConfig must be not null")
                        logger.tag("PriravikAnalytics")
                        logger.e("Failed to initialize analytics [1]")
                        client.notifyInitResult(reportParams, null)
                        val session = client.session
                        session.currentUser = null
                        session.currentDevice = null
                        session.currentSession = null
                        return@steps
                    }
                    config = loaded
                    val holder = client.hostHolder
                    captured = null
                    pending = client
                    saved = reportParams
                    receiver = null
                    owner = loaded
                    label = 2
                    // The host provider is stored on the holder only once a non-null config has
                    // loaded.
                    holder.provider = hostProvider
                    val logger = timber.log.Timber.Forest
                    logger.tag("PriravikAnalytics")
                    logger.d("Analytics host provider saved")
                    current = 2
                }
                if (current == 2) {
                    val applier = client.configApplier
                    captured = null
                    pending = client
                    saved = reportParams
                    receiver = null
                    owner = null
                    label = 3
                    // Applying the config returns a Boolean, and false is treated as a rejection.
                    value = applier.apply(config as PriravikAnalyticsConfig, this)
                    if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    current = 3
                }
                if (current == 3) {
                    // A false from applying the config or from starting the session sets rejected
                    // and skips the remaining steps, including the crash handler.
                    if (!(value as Boolean)) {
                        rejected = true
                        return@steps
                    }
                    val session = client.session
                    captured = null
                    pending = client
                    saved = reportParams
                    receiver = null
                    owner = null
                    label = 4
                    value = session.start(this)
                    if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    current = 4
                }
                if (current == 4) {
                    if (!(value as Boolean)) {
                        rejected = true
                        return@steps
                    }
                    val queue = client.eventQueue
                    captured = null
                    pending = client
                    // reportParams is dropped because nothing after the flush reports with it.
                    saved = null
                    receiver = null
                    owner = null
                    label = 5
                    if (queue.flush(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                // The new crash handler receives the previous default handler. It is installed
                // only after the event queue has been flushed.
                val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
                Thread.setDefaultUncaughtExceptionHandler(AnalyticsCrashHandler(client, previousHandler))
            }
            // A rejection is reported with a null error and clears the session, but the body still
            // completes normally.
            if (rejected) {
                val logger = timber.log.Timber.Forest
                logger.tag("PriravikAnalytics")
                logger.e("Failed to initialize analytics [2]")
                client.notifyInitResult(reportParams, null)
                val session = client.session
                session.currentUser = null
                session.currentDevice = null
                session.currentSession = null
            }
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // A thrown failure is reported with the original params and the error, and the session is
        // cleared. CancellationException is rethrown after that, while any other error ends with
        // Unit.
        val error = outcome.exceptionOrNull()
        if (error != null) {
            val logger = timber.log.Timber.Forest
            logger.tag("PriravikAnalytics")
            logger.e("Failed to initialize analytics [3] $error")
            analytics.notifyInitResult(params, error)
            val session = analytics.session
            session.currentUser = null
            session.currentDevice = null
            session.currentSession = null
            logger.e(error)
            if (error is CancellationException) throw error
        }
        return Unit
    }

    /**
     * Resolves the address under the map center, asking [argument] and then [extra] for the
     * query parameters, and publishes it to the screen state.
     */
    private fun resolveCenterAddress(result: Any?): Any? {
        // Label 1 follows the route data read, 2 the query provider, 3 the fallback provider and 4
        // the address lookup. Each label resumes at its point and runs the rest.
        val manager = captured as MapCenterModel
        // The scope lives in owner and is written back before every suspension, because it is read
        // from owner on each entry.
        val coroutineScope = owner as CoroutineScope
        var responseOwner = manager
        var response: Any? = null
        var failure: Throwable? = null
        // Label 4 means the lookup finished, so only the result handling remains.
        if (label == 4) {
            responseOwner = receiver as MapCenterModel
            try {
                ResultUtils.throwOnFailure(result)
                response = result
            } catch (e: Throwable) {
                failure = e
            }
        } else {
            var query: Pair<*, *>?
            if (label == 3) {
                ResultUtils.throwOnFailure(result)
                query = result as Pair<*, *>?
            } else {
                if (label == 2) {
                    ResultUtils.throwOnFailure(result)
                    query = result as Pair<*, *>?
                } else {
                    val queryProvider: Function2<Any?, Any?, Any?>?
                    val storedProfile: Any?
                    when (label) {
                        0 -> {
                            ResultUtils.throwOnFailure(result)
                            // Records this lookup's Job on the manager before any suspension.
                            manager.searchJob = coroutineScope.coroutineContext[Job]
                            // Without a query provider the route data is not read and the query is
                            // null, which leads to the fallback provider.
                            queryProvider = argument as Function2<Any?, Any?, Any?>?
                            if (queryProvider == null) {
                                storedProfile = null
                            } else {
                                val profileFlow = manager.routeSource.data()
                                owner = coroutineScope
                                pending = queryProvider
                                label = 1
                                // Takes the first route data value, or null when the flow
                                // completes empty.
                                storedProfile = suspend { profileFlow.firstOrNull() }.startCoroutineUninterceptedOrReturn(this)
                                if (storedProfile === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                            }
                        }
                        1 -> {
                            queryProvider = pending as Function2<Any?, Any?, Any?>
                            ResultUtils.throwOnFailure(result)
                            storedProfile = result
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    if (queryProvider == null) {
                        query = null
                    } else {
                        // The city id comes from the profile in the route data. It is 0 when the
                        // data is empty, toProfile gives null, or there is no city.
                        val cityId = (storedProfile as LoginResponseDto?)?.let { toProfile(it) }?.city?.id ?: 0
                        owner = coroutineScope
                        pending = null
                        label = 2
                        // The query provider receives the city id. Its Pair result is still
                        // checked below.
                        val provided = queryProvider.invoke(cityId, this)
                        if (provided === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        query = provided as Pair<*, *>?
                    }
                }
                // Without a query or a positive radius the fallback provider is asked.
                val addressQuery = query?.first as AddressQuery?
                val radius = query?.second as Double?
                if (addressQuery == null || !((radius ?: 0.0) > 0.0)) {
                    val fallbackProvider = extra as Function2<Any?, Any?, Any?>?
                    if (fallbackProvider == null) {
                        // Without a fallback provider the query becomes null, even if the first
                        // provider returned one, and the lookup sends empty params.
                        query = null
                    } else {
                        // The fallback receives the current search radius, or 300 when the
                        // settings give none.
                        val searchRadius = manager.searchSettings.current()?.radius ?: 300
                        owner = coroutineScope
                        pending = null
                        label = 3
                        val provided = fallbackProvider.invoke(searchRadius, this)
                        if (provided === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        query = provided as Pair<*, *>?
                    }
                }
            }
            // Reads the current picker screen state to find the route's first point.
            val mapState = (manager.stateStore as StateStoreImpl).screenState().state.value as PickerScreenState
            val location = saved as MapPosition
            try {
                val addressSource = manager.addressSource
                val latitude = location.latitude
                val longitude = location.longitude
                val addressQuery = query?.first as AddressQuery?
                val params = if (addressQuery != null) addressQuery.toParams() else emptyMap<Any?, Any?>()
                // Uses the first point of the first form's route, while case 1 uses the view
                // model's pointIndex.
                val pointKey = mapState.forms?.firstOrNull()?.route()?.points()?.getOrNull(0)?.placeId()
                // The current zoom is truncated to an Int for the request.
                val zoom = manager.zoom.value.toFloat().toInt()
                owner = coroutineScope
                pending = null
                // The manager is kept in receiver so the result handling at label 4 can reach it.
                receiver = manager
                label = 4
                // Sends index 0 with AddressRequestSource.Map_Main, so the request is marked as
                // coming from the main map.
                response = addressSource.resolveAddress(
                    0, latitude, longitude, params, pointKey, AddressRequestSource.Map_Main, zoom, this
                )
                if (response === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                responseOwner = manager
            } catch (e: Throwable) {
                failure = e
            }
        }
        var outcome: Result<AddressItem?> = if (failure != null) {
            Result.failure(failure)
        } else {
            try {
                val apiResult = response as ApiResult
                if (apiResult is ApiSuccess) {
                    Result.success(apiResult.data as AddressItem?)
                } else {
                    // Here the region error goes to regionErrors on its own, and the address sent
                    // is null. Case 1 instead pairs the error with the address.
                    val regionError = responseOwner.regionErrorMapper.toRegionError(if (apiResult is ApiError) apiResult.error else null)
                    if (regionError != null) {
                        responseOwner.regionErrors.send(regionError)
                    }
                    Result.success(null)
                }
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
        outcome.exceptionOrNull()?.let { AppLog.logError(coroutineScope, it) }
        if (outcome.isSuccess) {
            val item = outcome.getOrNull()
            if (item != null && item.type == AddressType.Coordinates) {
                val text = item.text(null)
                if (text.isNullOrBlank()) {
                    outcome = Result.success(item.copy(street = manager.resources.getString(R.string.MarkerLocation)))
                }
            }
        }
        val address = outcome.getOrNull()
        // The address, possibly null, goes to addressEvents, and its street, possibly null, goes
        // to showAddressError.
        manager.addressEvents.send(address)
        manager.showAddressError(address?.street)
        val stateStore = manager.stateStore
        // With an address, it is sent to the store and a StoreReviewService job is launched in
        // viewModelScope, and whatever that launch returns becomes the body's result. Without an
        // address, the screen state is reset and the result is Unit.
        return if (address != null) {
            StateStore.send(stateStore, 0, address)
            CoroutineLauncher.launchDefault(manager.viewModelScope, null, null, StoreReviewService(manager, address, null, 0), 3)
        } else {
            val holder = (stateStore as StateStoreImpl).holder
            holder.update(ScreenStateReset(0, holder))
            Unit
        }
    }
}

// Case 3's continuation-passing calls over the suspend API: the request's host, then the request.
private fun UrlResolverImpl.resolve(path: String, c: Continuation<Any?>): Any? =
    suspend { queryHostCandidate(path) }.startCoroutineUninterceptedOrReturn(c)

/**
 * Passes the retry count through to executeWithRetry. It returns the response, or
 * COROUTINE_SUSPENDED and later resumes c.
 */
private fun NetworkRouter.execute(request: Request2, retries: Int, c: Continuation<Any?>): Any? =
    suspend { executeWithRetry(request, retries) }.startCoroutineUninterceptedOrReturn(c)

// Case 9's: the host provider is the settings' host source made read-only (hl1.b = asStateFlow, as in
// SuspendActionContinuation and WebCaptchaInterceptor's state reads).
private typealias HostProvider = kotlinx.coroutines.flow.StateFlow<*>

// Cases 0, 1 and 6's map position is a GeoPoint (a point at the map's centre).
private typealias MapPosition = GeoPoint

// Cases 0, 1, 6 and 10's: the address's pin (its location, when both coordinates are known), its label
// (Address.getName), the address lookup over TaxiApiGateway.requestEstimate (the map's own search, as
// AddressSearchActivity.lookUpCenter), and the suspending calls R8 named th5.e (delay) and lv1.c (Dispatchers.IO).
private fun AddressItem.geoPoint(): MapPosition? {
    // Gives null when the location or its latitude is missing, and likewise when the longitude is
    // missing.
    val latitude = location?.latitude ?: return null
    val longitude = location.longitude ?: return null
    return MapPosition(latitude, longitude)
}

/**
 * Passes the city id through to getName. Callers here pass null.
 */
private fun AddressItem.text(cityId: Int?): String? = getName(cityId)

/**
 * The params map is cast unchecked. Callers pass either toParams() or an empty map.
 */
private fun TaxiApiGateway.resolveAddress(
    index: Int, latitude: Double, longitude: Double, params: Map<*, *>, key: String?, source: AddressRequestSource, zoom: Int,
    c: Continuation<Any?>,
): Any? = suspend { requestEstimate(index, latitude, longitude, params as Map<String?, Any?>, key, source, zoom) }.startCoroutineUninterceptedOrReturn(c)

/**
 * Returns COROUTINE_SUSPENDED while waiting and resumes c once millis has passed.
 */
private fun delay(millis: Long, c: Continuation<Any?>): Any? =
    suspend { kotlinx.coroutines.delay(millis) }.startCoroutineUninterceptedOrReturn(c)

/**
 * Runs block in context and resumes c with its result when the call suspends.
 */
private fun CoroutineLauncher.Companion.withContext(context: kotlin.coroutines.CoroutineContext, block: Function2<Any?, Any?, Any?>, c: Continuation<Any?>): Any? =
    suspend { CoroutineLauncher.withContext(context, block) }.startCoroutineUninterceptedOrReturn(c)
