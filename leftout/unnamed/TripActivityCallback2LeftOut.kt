/*
 * TripActivityCallback2's kinds that no file constructs (it is built only as 27 and 29) and whose
 * names exist nowhere in the tree (lead's DECISION 2), moved here verbatim so the rest compiles:
 * 1 wait block (WaitState), 4 trip-load result (LoadRideTask and the screen's loading members),
 * 5 edit trip (SpanRange), 8 deeplink
 * (WebIdProvider), 10 cancel actions (CancelTripData, CancelActionsArgs, CancelTripDetails),
 * 11 active-order banner (BannerActionCallback, CachingImageLoader, BitmapCacheKey,
 * PriceButtonListener, CallbackClickListener), 14 trip chat (ResultCallback), 15 extra options
 * (ExtraOptionsData), 18 map button (BlueDistanceOrdinalSetter), 23 refresh (RefreshTripTask),
 * 26 support request (SupportRequestTask); and, over TripActivity/OrderViewModel2 members nothing
 * declares, 6 status text (updatePanelHeight), 9 action panel (TripActivityRunnable), 16 close request
 * (handleCloseRequest), 19 tariff classes (selectedTariffClasses), 22 edit (sendMessage), 25 error
 * (handleError). In TripActivityCallback2 these kinds reach the `else`. Kind 7 (the suggested cards
 * panel), 1 (the wait block) and 25 (error) are back in TripActivityCallback2 since s19/login, 5 (edit trip), 6 (status
 * text), 16 (close request), 18 (badge), 19 (tariff classes) and 22 (the edit button) since s20/login. 23 (the retry
 * button's refresh) since s21/loginmisc, 14 (the trip chat) and 15 (the review's extra options) since s22/cbd.
 * s28/tcp3: 8 (the deeplink with the web id), 10 (the cancel actions) and 26 (the support request) went back, over plain roles.
 * s28/tcp4: 4 (the trip load's result) went back, over the screen's built members and LoadRideTask 7.
 * Left out of the build (see the README's list of pending files).
 */
package unnamed

import coil.request.ImageRequest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnLayout
import com.pyaterochka.client.R
import com.priravik.domain.model.tickets.Ticket
import com.priravik.feature.cancel.type.ui.CancelReasonsActivity
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.feature.tickettypes.TicketTypesFragment
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel
import com.priravik.priravik.feature.trip.cancel.actions.CancelTripActionsPanel
import com.priravik.priravik.feature.trip.wait_driver_offer.WaitTimeNotificationPanel
import com.priravik.priravik.ui.fragments.SuggestCardPaymentPanel
import kotlin.collections.toSet
import unnamed.UiUtils as DimensionUtils

internal class TripActivityCallback2LeftOut(
    val activity: TripActivity,
    val callbackType: Int
) {

    /**
     * An empty card list is treated like null and dismisses the panel.
     */
    /**
     * A shown banner sends two analytics events before it binds. Hidden and empty states only hide
     * the banner.
     */
    private val invoke12: (ActiveOrderBannerState) -> Unit = { event ->
        when (event) {
            is ShowContentAction -> {
                val p0 = activity.tripAnalytics
                val content = event.content
                val a = p0.analytics
                val order = p0.user
                val oid = order?.id()?.toString()
                a.track(
                    AnalyticsEvent(
                        eventType = 4,
                        name = "wBannerActiveOrder",
                        data = mapOf(
                            Pair("oid", oid ?: ""),
                            Pair("uid", p0.user?.uid ?: "")
                        )
                    )
                )
                val order2 = p0.user
                val oid2 = order2?.id()?.toString()
                val id = content.id.toString()
                val type = content.type
                a.track(
                    AnalyticsEvent(
                        eventType = 4,
                        name = "wBannerNetwork",
                        data = mapOf(
                            Pair("o_id", oid2 ?: ""),
                            Pair("action", "mobile.views.active_order"),
                            Pair("banner_id", id),
                            Pair("type", type)
                        )
                    )
                )

                val bannerBinding = activity.binding.activeOrderBanner
                val bannerModel = activity.bannerModel.value
                val loader = activity.imageLoader
                val primaryAction = BannerActionCallback(activity, event, 0)
                val secondaryAction = BannerActionCallback(activity, event, 1)
                val bannerView = bannerBinding.root
                val imageView = bannerBinding.image
                val context = bannerView.context

                bannerBinding.title.text = content.title
                val subtitleView = bannerBinding.subtitle
                subtitleView.text = content.subtitle
                // A blank subtitle, including whitespace only, hides the subtitle row.
                subtitleView.visibility = if (content.subtitle.isBlank()) View.GONE else View.VISIBLE
                bannerBinding.labelGroup.visibility = if (content.showLabel) View.VISIBLE else View.GONE

                bannerBinding.closeButton.setOnClickListener(
                    CallbackClickListener(secondaryAction, bannerBinding, bannerModel, 7)
                )
                bannerBinding.card.setOnClickListener(
                    ActionClickListener(26, primaryAction, bannerModel)
                )
                // The image stays hidden until a bitmap is set.
                imageView.visibility = View.GONE

                val imageUrl = content.imageUrl
                if (!imageUrl.toString().isNullOrBlank()) {
                    // memory cache first, then the disk cache file
                    val bitmap = runCatching {
                        val url = imageUrl.toString()
                        if (!url.isNullOrBlank()) {
                            val cachingLoader = loader as CachingImageLoader
                            val cached = cachingLoader.memoryCache()?.get(BitmapCacheKey(url))
                            if (cached != null) {
                                cached.bitmap
                            } else {
                                val path = cachingLoader.diskCache()?.get(url)?.data()?.toFile()?.path
                                // decodeFile returns null for a missing or undecodable file,
                                // including the empty path used when the disk cache has no entry.
                                BitmapFactory.decodeFile(path ?: "")
                            }
                        } else {
                            null
                        }
                    }.getOrNull() as Bitmap?

                    if (bitmap != null) {
                        // A failure while setting the bitmap is swallowed, and the network request
                        // is not retried.
                        runCatching {
                            imageView.setImageBitmap(bitmap)
                            imageView.post(BindingRunnable(bannerBinding, 23))
                        }
                    }

                    // Runs only when neither cache produced a bitmap. The URL serves as both the
                    // memory and the disk key, so the next show can hit the caches above.
                    if (bitmap == null) {
                        runCatching {
                            val url = imageUrl.toString()
                            if (!url.isNullOrBlank()) {
                                val request = ImageRequest.Builder(context).apply {
                                    data(imageUrl)
                                    memoryCacheKey(imageUrl.toString())
                                    diskCacheKey(imageUrl.toString())
                                    target(PriceButtonListener(loader, loader, bannerBinding))
                                    prepare()
                                }.build()
                                (loader as CachingImageLoader).enqueue(request)
                            }
                        }.exceptionOrNull()?.let { AppLog.error(loader, it) }
                    }
                }

                // The banner starts 36 dp above its resting place. At a density of 2.0 that is -72
                // px.
                activity.binding.activeOrderBanner.root.translationY = -DimensionUtils.dpToPx(36.0f, activity)
                activity.binding.activeOrderBanner.root.visibility = View.VISIBLE
            }
            is BannerHiddenState, is BannerEmptyState -> {
                activity.binding.activeOrderBanner.root.visibility = View.GONE
            }
        }

        activity.binding.panelContainer.doOnLayout {
            // Map padding is updated after layout so it includes the new panel height.
            activity.updateMapPadding(activity.mapPadding)
        }
    }

    private val invoke10: (ActionPanelState?) -> Unit = { state ->
        when (state) {
            ActionPanelState.PANEL -> {
                // Any running fade is cancelled first, so a stale animation cannot override the
                // new state.
                activity.binding.actionPanel.animate().cancel()
                // The panel fades in from 0 only when it was hidden. If it is already visible, it
                // animates from its current alpha to 1.
                if (activity.binding.actionPanel.visibility != View.VISIBLE) {
                    activity.binding.actionPanel.alpha = 0.0f
                    activity.binding.actionPanel.visibility = View.VISIBLE
                }
                // The fade takes 250 ms and starts after a 500 ms delay.
                activity.binding.actionPanel.animate()
                    .alpha(1.0f)
                    .setDuration(250L)
                    .setStartDelay(500L)
                    .start()
            }
            // Alpha goes back to 1 so a cancelled fade cannot leave the panel partly transparent.
            null, ActionPanelState.CREATING -> {
                activity.binding.actionPanel.animate().cancel()
                activity.binding.actionPanel.visibility = View.GONE
                activity.binding.actionPanel.alpha = 1.0f
            }
            // The error state leaves the visibility and alpha unchanged.
            ActionPanelState.ERROR -> {
                activity.binding.actionPanel.showError()
            }
        }
        activity.binding.panelContainer.post(TripActivityRunnable(activity, 10))
    }

    @Suppress("UNCHECKED_CAST")
    fun invoke(p1: Any?): Any? {
        return when (callbackType) {
            11 -> invoke12(p1 as ActiveOrderBannerState)
            9 -> invoke10(p1 as ActionPanelState?)
            else -> Unit
        }
    }
}
