/*
 * The kinds of DispatchingFunction that nothing in the tree constructs, moved here verbatim so that
 * the kinds the project builds (11, 17, 26, 27) and the project's own dialogs and snackbars
 * compile: project actions over types or members this tree does not hold (order service events,
 * trip screen actions and intents, card binding, feed sections, row renderers,
 * pay options (22, a progress bar's attributes, is back since s26/sa); 18, the splash's no-network dialog, and 9, a card's error on the payment list, are back since s19/start, 12, the profile's e-mail save, since s20/start-b). Left out of the build (see the
 * README's list of pending files). Out for good (README, s22/startc): 10, 13, 14, 20 and 21, the insert lambdas of
 * Room-generated DAOs (10 work-runtime's PreferenceDao_Impl.insertPreference), and 24, a repeat of IndexedClickListener 3.
 * Back in DispatchingFunction since s22/startc: 0, 1, 2 and 15, with the constructor that takes an OrderServiceEvent.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.net.Uri
import android.view.View
import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref
import com.pyaterochka.client.R
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.priravik.feature.main.favorites.FavoritesFragment
import com.priravik.priravik.feature.main.favorites.SpecifyFavoriteAddressPositionPanel
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.feature.payments.account.PaymentAccountActivity
import com.priravik.priravik.feature.payments.panel.PaymentMethodsPanel
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.feature.splash.SplashScreen
import com.priravik.priravik.feature.ticket.TicketActivity
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.trip.review.ReviewTripActivity
import java.util.ArrayList
import kotlin.Pair
import kotlin.Unit
import kotlin.text.isBlank
import unnamed.CoroutineLauncher as CoroutineLaunchers
import java.lang.Math as FloatRounding
import unnamed.DisplayUtils as DisplayUnits

internal class DispatchingFunctionLeftOut(val kind: Int, val owner: Any?, val payload: Any?) {
    fun invoke(value: Any?): Any? {
        val target = owner
        val extra = payload
        when (kind) {
            3 -> {
                val fragment = target as OrderServiceFragment
                val tariff = extra as TaxiTariff
                val option = value as OrderOption
                CoroutineLaunchers.launch(fragment, null, null, OrderServiceSuspendTask(fragment, tariff, option, null, 20), 3)
            }

            4 -> {
                val viewModel = target as TariffsViewModel
                val context = extra as Context
                val error = value as Throwable
                val job = viewModel.errorJob
                // Cancels the previous error job so only the newest error is handled. The new job
                // replaces it in errorJob.
                if (job != null) {
                    job.cancel(null)
                }
                viewModel.errorJob = CoroutineLaunchers.launch(viewModel, kotlinx.coroutines.Dispatchers.Main, null, TariffsErrorTask(viewModel, error, context, null, 10), 2)
            }

            5 -> {
                // The pay command rows' other kinds (SMS, USSD, COPY) are built in DispatchingFunction; the APP
                // kind's payViewModel and PaySuspendTask stand nowhere.
                when (action.type()) {
                        OrderServiceAction.Type.APP -> {
                            val payViewModel = activity.payViewModel()
                            // The APP action starts payment without tracking an analytics event.
                            CoroutineLaunchers.launch(payViewModel, null, null, PaySuspendTask(payViewModel, null, 8), 3)
                        }
                }
            }
            10 -> {
                val lookup = target as ValueLookup
                val entry = extra as LookupEntry
                val reply = value as Reply
                lookup.binder.bind(reply, entry)
            }

            13 -> {
                val sections = target as FeedSections
                val header = extra as FeedHeader
                val reply = value as Reply
                return sections.headerRenderer.render(reply, header)
            }

            14 -> {
                val sections = target as FeedSections
                val arrayList = extra as ArrayList<*>
                val reply = value as Reply
                return sections.listRenderer.renderAll(reply, arrayList)
            }

            20 -> {
                val binding = target as RowBinding
                val row = extra as RowData
                val reply = value as Reply
                binding.renderer.bind(reply, row)
                return Unit
            }

            21 -> {
                val holder = target as TripSourceHolder
                val arrayList2 = extra as ArrayList<*>
                val reply = value as Reply
                return holder.itemsRenderer.renderAll(reply, arrayList2)
            }

            24 -> {
                val holder = target as ItemViewHolder
                val entry = extra as ListEntry
                val view = value as View
                holder.onItemClick.invoke(entry.payload)
            }

            28 -> {
                val activity = target as TripActivity
                val option = extra as PayOption
                val view = value as View
                activity.selectPayOption(option)
            }

            else -> {
                val activity = target as TripActivity
                val intent = extra as Intent
                val error = value as Throwable?
                if (error == null) {
                    // The intent is handled only when no error was passed.
                    activity.handleIntent(intent)
                }
            }
        }
        return Unit
    }
}
