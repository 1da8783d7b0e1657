/*
 * The cases of AddressSearchCoroutine that nothing in the tree constructs (18:00 DECISION 2): 0 and 1 (the
 * map screen's start and map search of another map view model: MapViewModel, MapPosition, AddressQuery,
 * RegionCenter stand nowhere; moved here from pending/ when case 2 came into the build), 4 and 5 (copies of coil's image-loader interceptor internals), 6 (map centre
 * address, with resolveCenterAddress), 10 (template saving; 7 and 8, the intent launching, are back in the build, s22/asc), whose classes
 * stand nowhere, moved here verbatim from the constructors, create and invokeSuspend; create keeps an added
 * `else -> throw NoWhenBranchMatchedException()` and invokeSuspend `else -> Unit`. Left out of the build.
 * s26/oa: case 3 (place info) and the constructor it shares with 10 went back into AddressSearchCoroutine.
 * s27/oa: case 9 (the analytics client's start) with its constructor went back into AddressSearchCoroutine.
 */
package unnamed

import unnamed.Template as OrderTemplate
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
     * Used by caseId 4 and 5. The interceptor is kept in pending.
     */
    constructor(
        interceptor: lc2,
        saved: Any?,
        receiver: Any?,
        owner: Any?,
        captured: Any?,
        argument: Any?,
        extra: Any?,
        completion: Continuation<Any?>?,
        caseId: Int,
    ) : this(caseId, completion) {
        this.pending = interceptor
        this.saved = saved
        this.receiver = receiver
        this.owner = owner
        this.captured = captured
        this.argument = argument
        this.extra = extra
    }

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
     * caseId 6. create stores the scope in owner.
     */
    constructor(
        manager: SubscriptionManager,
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

            0 -> AddressSearchCoroutine(captured as Bundle?, argument as LocationProvider, extra as MapViewModel, continuation)
            1 -> AddressSearchCoroutine(
                owner as MapViewModel,
                saved as MapPosition,
                captured as AddressQuery?,
                argument as Float?,
                continuation,
            ).also { it.receiver = value }
            4 -> AddressSearchCoroutine(
                pending as lc2,
                saved as fn6,
                receiver as fn6,
                owner as pm3,
                captured,
                argument as fn6,
                extra as rf2,
                continuation,
                4,
            )
            5 -> AddressSearchCoroutine(
                pending as lc2,
                saved as pm3,
                receiver,
                owner as so5,
                captured as rf2,
                argument as g05?,
                extra as vk6?,
                continuation,
                5,
            )
            6 -> AddressSearchCoroutine(
                captured as SubscriptionManager,
                argument as Function2<*, *, *>?,
                extra as Function2<*, *, *>?,
                saved as MapPosition,
                continuation,
            ).also { it.owner = value }
            else -> AddressSearchCoroutine(owner as TemplateViewModel, captured as String?, argument as List<*>?, extra as OrderOptions?, continuation, 10)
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
            4 -> when (label) {
                0 -> {
                    ResultUtils.throwOnFailure(result)
                    val interceptor = pending as lc2
                    val fetchResult = (saved as fn6).a as ff7
                    val components = (receiver as fn6).a as b61
                    val request = owner as pm3
                    val data = captured
                    val options = (argument as fn6).a as so5
                    val eventListener = extra as rf2
                    label = 1
                    // label is set first, so a suspended call resumes in branch 1. The call's
                    // return value, COROUTINE_SUSPENDED included, is returned unchanged.
                    interceptor.a(fetchResult, components, request, data, options, eventListener, this)
                }
                1 -> {
                    ResultUtils.throwOnFailure(result)
                    result
                }
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            5 -> {
                val executed: Any?
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        val interceptor = pending as lc2
                        label = 1
                        executed = interceptor.b(saved as pm3, receiver, owner as so5, captured as rf2, this)
                        if (executed === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        ResultUtils.throwOnFailure(result)
                        executed = result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val executeResult = executed as fc2
                val callbacks = (pending as lc2).b
                // Under the lock, component callbacks are registered only while callbacks.b is
                // still null, so two callers cannot both register. When the holder is gone,
                // callbacks.b() runs instead.
                synchronized(callbacks) {
                    val holder = callbacks.a.get() as ImageLoader?
                    if (holder != null) {
                        if (callbacks.b == null) {
                            val context = holder.a
                            callbacks.b = context
                            context.registerComponentCallbacks(callbacks)
                        }
                    } else {
                        callbacks.b()
                    }
                }
                val memoryCacheService = (pending as lc2).e
                val cacheKey = argument as g05?
                // Only bitmaps are written to the memory cache.
                val cached = if ((saved as pm3).o.writeEnabled) {
                    val memoryCache = (memoryCacheService.b as ImageLoader).memoryCache
                    if (memoryCache != null && cacheKey != null) {
                        val bitmap = (executeResult.a as? BitmapDrawable)?.bitmap
                        if (bitmap != null) {
                            val extras = LinkedHashMap<String, Any>()
                            // The sampled flag is always recorded. The disk cache key is recorded
                            // only when present.
                            extras["coil#is_sampled"] = executeResult.b
                            val diskCacheKey = executeResult.d
                            if (diskCacheKey != null) {
                                extras["coil#disk_cache_key"] = diskCacheKey
                            }
                            memoryCache.a.j(g05(cacheKey.a, cd7.M(cacheKey.b)), bitmap, cd7.M(extras))
                            true
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                } else {
                    false
                }
                // The memory cache key is passed on only when the bitmap was actually written
                // above.
                val options = extra as vk6?
                ol7(
                    executeResult.a,
                    saved as pm3,
                    executeResult.c,
                    if (cached) argument as g05? else null,
                    executeResult.d,
                    executeResult.b,
                    options != null && options.g,
                )
            }
            6 -> resolveCenterAddress(result)
            else -> {
                val options = extra as OrderOptions?
                val points = argument as List<RoutePointItem>?
                val templateName = captured as String?
                val viewModel = owner as TemplateViewModel
                val progress = viewModel.progressState
                val repository = viewModel.templateRepository
                lateinit var draft: OrderData
                var template: OrderTemplate? = null
                var response: SuccessMessageResponse? = null
                var value: Any? = result
                val step: Int
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        // Progress is shown before the save starts.
                        progress.send(Pair(true, true))
                        label = 1
                        if (th5.e(500L, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        step = 1
                    }
                    1 -> {
                        ResultUtils.throwOnFailure(result)
                        step = 1
                    }
                    2 -> {
                        draft = pending as OrderData
                        ResultUtils.throwOnFailure(result)
                        step = 2
                    }
                    3 -> {
                        template = saved as OrderTemplate?
                        draft = pending as OrderData
                        ResultUtils.throwOnFailure(result)
                        step = 3
                    }
                    4 -> {
                        response = receiver as SuccessMessageResponse?
                        template = saved as OrderTemplate?
                        draft = pending as OrderData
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
                // Each step sets current to the next step number when its call returns without
                // suspending, so the steps run straight through. A resumed run enters at the step
                // that matches label.
                var current = step
                if (current == 1) {
                    // Edits go to the result of orderDraft.clone(), not to viewModel.orderDraft
                    // itself.
                    draft = viewModel.orderDraft.clone()
                    draft.setRoutePoints(points?.map { il1.E(it) }, false)
                    draft.setOptions(options)
                    pending = draft
                    label = 2
                    value = repository.findTemplate(draft, this)
                    if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    current = 2
                }
                if (current == 2) {
                    // An existing template is updated in place, and its name is overwritten even
                    // when templateName is null or blank. A new template from the draft only takes
                    // templateName when it is not blank.
                    template = value as OrderTemplate?
                    if (template != null) {
                        template.name = templateName
                        template.setRoutePoints(points?.map { il1.E(it) }, false)
                        template.setOptions(options)
                    }
                    val target = template ?: draft.toTemplate().also {
                        if (!templateName.isNullOrBlank()) {
                            it.name = templateName
                        }
                    }
                    val request = target.toSaveRequest(viewModel.accountId)
                    pending = draft
                    saved = template
                    receiver = null
                    label = 3
                    value = CoroutineLauncher.withContext(lv1.c, SaveTemplateCall(repository, request, null, 22), this)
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
                    // A null or unsuccessful response hides progress and sends its message, which
                    // may be null, as the error.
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
                    pending = null
                    saved = null
                    receiver = response
                    label = 5
                    // A newly created, unnamed template is looked up again so it can get its
                    // default name.
                    value = repository.findTemplate(draft, this)
                    if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                val savedTemplate = value as OrderTemplate?
                if (savedTemplate != null) {
                    savedTemplate.name = savedTemplate.defaultName()
                }
                // response is non-null here. Step 4 returns early when it is null, and label 5
                // restores it from receiver.
                val message = (response as SuccessMessageResponse).message
                viewModel.savedTemplate.send(Pair(message, savedTemplate?.name))
                Unit
            }
    /**
     * Resolves the address under the map center, asking [argument] and then [extra] for the
     * query parameters, and publishes it to the screen state.
     */
    private fun resolveCenterAddress(result: Any?): Any? {
        val manager = captured as SubscriptionManager
        val coroutineScope = owner as CoroutineScope
        var responseOwner = manager
        var response: Any? = null
        var failure: Throwable? = null
        // Label 4 resumes after resolveAddress. responseOwner is restored from receiver, and query
        // handling is skipped.
        if (label == 4) {
            responseOwner = receiver as SubscriptionManager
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
                            manager.searchJob = coroutineScope.coroutineContext[Job]
                            queryProvider = argument as Function2<Any?, Any?, Any?>?
                            if (queryProvider == null) {
                                storedProfile = null
                            } else {
                                val profileFlow = manager.routeSource.data()
                                owner = coroutineScope
                                pending = queryProvider
                                label = 1
                                storedProfile = mh1.h(profileFlow, this)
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
                        // With no profile or no city, the provider is asked with city id 0.
                        val cityId = (storedProfile as StoredProfile?)?.let { hr3.i(it) }?.city?.id ?: 0
                        owner = coroutineScope
                        pending = null
                        label = 2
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
                        query = null
                    } else {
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
            val mapState = (manager.stateStore as StateStoreImpl).screenState().state.value as MapState
            val location = cd7.K(saved as MapPosition)
            try {
                val addressSource = manager.addressSource
                val latitude = location.latitude
                val longitude = location.longitude
                val addressQuery = query?.first as AddressQuery?
                val params = if (addressQuery != null) addressQuery.toParams() else emptyMap<Any?, Any?>()
                // Unlike the map search above, the point key always comes from route point 0.
                val pointKey = mapState.forms?.firstOrNull()?.route()?.points()?.getOrNull(0)?.placeId()
                // The zoom is truncated, so 14.7 is sent as 14.
                val zoom = (manager.zoom.value as Number).toFloat().toInt()
                owner = coroutineScope
                pending = null
                receiver = manager
                label = 4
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
                    // A region error is sent only when the mapper returns one. The address is
                    // still null.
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
        // Address events get every outcome, null included. A null address resets the screen state
        // instead of storing it.
        manager.addressEvents.send(address)
        manager.showAddressError(address?.street)
        val stateStore = manager.stateStore
        return if (address != null) {
            // Only a resolved address is stored in the state and passed to StoreReviewService.
            StateStore.send(stateStore, 0, address)
            CoroutineLauncher.launchDefault(gq8.a(manager), null, null, StoreReviewService(manager, address, null, 0), 3)
        } else {
            val holder = (stateStore as StateStoreImpl).holder
            holder.update(ScreenStateReset(0, holder))
            Unit
        }
    }
