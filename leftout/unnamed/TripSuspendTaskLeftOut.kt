/*
 * TripSuspendTask's invokeSuspend cases 0, 3 and 4, moved here verbatim: no file constructs those
 * kinds, and their bodies copy library internals (kotlinx runBlocking over a deferred, datastore's
 * SharedPreferencesMigration key check, a restarting-job scope). Cases 2, 5-8, 10-13, 20 (with its
 * member updateTripMap) and 25-27 followed (18:00 decision): no file constructs those kinds either,
 * and their types (screen-state tracker, image preloader, summary store, chat initializer, trip map
 * state, listener registry, event relay ...) stand nowhere in the tree. Left out of the build (see
 * the README's list of pending files); invokeSuspend's else keeps its when total. Cases 14-18
 * (menu and banner analytics) followed in session 5: only SessionFlowCoroutine's left-out cases
 * built them, and MenuAnalytics, MenuItemClick, MenuEntryClick, NotificationMenuClick stand nowhere.
 * cases 14-18 went back (the menu store's analytics, SessionFlowCoroutine 14-18 over MenuAnalytics).
 * cases 5 (the notification sound) and 26 (the VPN dialog's dismiss) went back into TripSuspendTask.
 * cases 2 (the screen on/off analytics, ScreenStateTracker.analytics) and 13 (SelectionViewModel's
 * selection) went back too.
 * Case 23 (car info and logo: CarInfoModel, CarLogoTarget, TripActivity.setCarInfo) and the old
 * else body (28 here: AppExecutors, ListenerOwner, ListenerTask) followed in session 6: no file
 * builds those kinds, and those names stand nowhere.
 * case 6 (the image preload: ImagePreloader) went back.
 * cases 10 (the account summary: AccountSummary, SummaryStore, SummaryState written) and 25 (a list handed
 * to a ListenerRegistry's listeners: ListListener = ProducerListener) went back.
 * cases 4, 11, 12, 27 and the old else body (28) went back, over plain roles (TripSuspendTaskTypes.kt).
 * cases 7 (the splash's state), 8 (a state collector's combine) and 23 (the car info) went back, over plain roles too.
 * case 20 and its member updateTripMap (the trip map's update) went back, over the built map and plain roles;
 * the library copies 0 and 3 alone stay here (README).
 */
package unnamed

import unnamed.AnalyticsTracker as Analytics
import unnamed.AnalyticsTracker
import unnamed.MapZoomTouchListener as MapButtonTouchListener
import kotlinx.coroutines.GlobalScope as GlobalCoroutineScope
import kotlinx.coroutines.CoroutineStart as LaunchStart
import coil.memory.MemoryCache.Key as MemoryCacheKey
import unnamed.TrackBannerClick as BannerClick
import coil.request.ImageRequest.Builder as ImageLoadRequestBuilder
import coil.size.ViewSizeResolver
import unnamed.LiveChatAvailability as CanOpenLiveChatUseCase
import unnamed.ServicesDialog as PanelSettings
import unnamed.NotificationKind as SoundSpec
import unnamed.AppInfoProvider as SoundSettings
import unnamed.CommonUtils2 as SoundUris
import kotlin.coroutines.CoroutineContext as DispatcherContext
import kotlinx.coroutines.CoroutineScope as CoroutineScopeLike
import unnamed.CollectHelper as FlowLaunch
import coil.ImageLoader as ImageLoaderImpl
import unnamed.CoroutineContinuation as SuspendContinuation
import unnamed.MenuItemType as MenuEntryType
import unnamed.ResultUtils as CoroutineSupport
import unnamed.SupportNavigation as SupportEvent
import unnamed.DisplayUtils as DisplayUnits
import unnamed.TicketExtra as TicketArgs
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.navigation.NavOptions
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.imageview.ShapeableImageView
import com.pyaterochka.client.R
import com.priravik.domain.model.tickets.Ticket
import com.priravik.feature.support.SupportActivity
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.feature.splash.SplashScreen
import com.priravik.priravik.feature.ticket.TicketActivity
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.tools.StringExtension
import java.util.concurrent.CancellationException
import kotlin.coroutines.ContinuationInterceptor

internal fun TripSuspendTask.invokeLeftOut(result: Any?): Any? {
        return when (stateIndex) {
            0 -> {
                CoroutineSupport.throwOnFailure(result)
                val interceptor = (receiver as CoroutineScopeLike).coroutineContext[ContinuationInterceptor] as ContinuationInterceptor
                val deferred = DeferredFactory.create()
                val block = argument as Function2<*, *, *>
                // UNDISPATCHED runs the block on the calling thread until its first suspension, so
                // the deferred can already be complete here and the wait loop below is skipped.
                CoroutineLauncher.launchCoroutine(GlobalCoroutineScope, interceptor, LaunchStart.UNDISPATCHED, DeferredCompletionTask(deferred, block, null, 11))
                // The runBlocking result is returned on the first wait that isn't interrupted;
                // getCompleted is reached only when the deferred finished before the loop started.
                while (!deferred.isCompleted) {
                    try {
                        return CoroutineSupport.runBlocking(interceptor, SuspendBlockTask(deferred, null, 1))
                    } catch (e: InterruptedException) {
                        // an interrupted wait is retried until the deferred completes
                    }
                }
                deferred.getCompleted()
            }

            3 -> {
                CoroutineSupport.throwOnFailure(result)
                val names = (receiver as PreferencesSnapshot).asMap().keys.map { (it as PreferenceKey).name }
                val required = argument as Set<*>
                // true when any required key is missing from the snapshot
                var hasMissing = true
                // AllKeys is compared by identity, not by content; passing it always yields true.
                if (required !== AllKeys) {
                    hasMissing = required.any { !names.contains(it as String) }
                }
                hasMissing
            }

            else -> Unit
        }
}
