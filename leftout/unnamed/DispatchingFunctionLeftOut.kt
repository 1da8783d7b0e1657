/*
 * The kinds of DispatchingFunction that stay out of the build, moved here verbatim: 10, 13, 14, 20 and 21, the insert
 * lambdas of Room-generated DAOs (10 work-runtime's PreferenceDao_Impl.insertPreference; README), and 24, a
 * repeat of IndexedClickListener 3. Every other kind is in DispatchingFunction (3, 4, 5's APP row, 28 and the else
 * branch).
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

/**
 * Each instance handles one kind. Owner and payload are fixed when it is built, and value is the
 * per-call argument, cast to whatever type that kind expects; a wrong type throws
 * ClassCastException.
 */
internal class DispatchingFunctionLeftOut(val kind: Int, val owner: Any?, val payload: Any?) {
    fun invoke(value: Any?): Any? {
        val target = owner
        val extra = payload
        // A kind with no branch falls through to the final return Unit. Kinds 10 and 24 end there
        // too, dropping any result of their calls.
        when (kind) {
            10 -> {
                val lookup = target as ValueLookup
                val entry = extra as LookupEntry
                val reply = value as Reply
                // The result of bind is not returned; kind 10 always yields Unit.
                lookup.binder.bind(reply, entry)
            }

            13 -> {
                val sections = target as FeedSections
                val header = extra as FeedHeader
                val reply = value as Reply
                // Kinds 13, 14 and 21 return the renderer's result directly rather than Unit.
                return sections.headerRenderer.render(reply, header)
            }

            14 -> {
                val sections = target as FeedSections
                // The payload is cast to a star-projected ArrayList, so the type of its elements
                // is not checked here.
                val arrayList = extra as ArrayList<*>
                val reply = value as Reply
                return sections.listRenderer.renderAll(reply, arrayList)
            }

            20 -> {
                val binding = target as RowBinding
                val row = extra as RowData
                val reply = value as Reply
                binding.renderer.bind(reply, row)
                // Unlike kind 10, this branch returns Unit explicitly right after binding.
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
                // Kind 24 forwards the entry's payload to the holder's click callback. The value
                // must still be a View, or the cast above throws.
                holder.onItemClick.invoke(entry.payload)
            }
        }
        // Reached by every branch that does not return earlier, and by any unmatched kind.
        return Unit
    }
}
