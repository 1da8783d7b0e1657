/*
 * The cases of AddressSearchCoroutine that nothing in the tree constructs (18:00 DECISION 2): 0 and 1 (the
 * map screen's start and map search of another map view model: MapViewModel, MapPosition, AddressQuery,
 * RegionCenter stand nowhere; moved here from pending/ when case 2 came into the build), 4 and 5 (copies of coil's image-loader interceptor internals), 6 (map centre
 * address, with resolveCenterAddress), 10 (template saving; 7 and 8, the intent launching, are back in the build), whose classes
 * stand nowhere, moved here verbatim from the constructors, create and invokeSuspend; create keeps an added
 * `else -> throw NoWhenBranchMatchedException()` and invokeSuspend `else -> Unit`. Left out of the build.
 * case 3 (place info) and the constructor it shares with 10 went back into AddressSearchCoroutine.
 * case 9 (the analytics client's start) with its constructor went back into AddressSearchCoroutine.
 * cases 0, 1, 6 and 10 with their constructors and resolveCenterAddress went back into AddressSearchCoroutine;
 * what stays here is 4 and 5 alone, coil's copies (README).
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
