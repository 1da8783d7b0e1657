/*
 * Kinds 0 (the edit-trip load) and 4 (Firebase Sessions' session-start event) of BackgroundWorkCoroutine, moved here
 * verbatim (17:45 and 18:00 decisions): constructors, cases of invoke and run functions. Kind 4 copies firebase-sessions
 * (README); kind 0 is the project's and waits (README). Kind 3 (the payment methods list) is back (s28/inf4).
 */
package unnamed

import unnamed.PaymentMethodDto as PaymentCard
import unnamed.Success as SuccessResult
import unnamed.NetworkRouter as ApiClient
import unnamed.HostResolverImpl as UrlProvider
import unnamed.HostResolverImpl as UrlProviderImpl
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.main.MainActivityV2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext

import kotlin.Pair

internal class BackgroundWorkCoroutineLeftOut private constructor(
    private val kind: Int,
    private val payload: Any?,
    private val argI: Any?,
    private val argT: Any?,
    private val argV: Any?,
    private val argW: Any?,
) {

    constructor(
        publisher: i67,
        sessionDetails: e67,
    ) : this(4, null, null, null, publisher, sessionDetails)

    /**
     * Arguments land in slots out of order: message goes to payload, orderViewModel to argI, value
     * to argT, intentId to argV and activity to argW. runTripOrderLoad reads them back from those
     * slots.
     */
    constructor(
        orderViewModel: OrderViewModel,
        message: String,
        value: Long?,
        intentId: Long?,
        activity: EditTripActivity,
    ) : this(0, message, orderViewModel, value, intentId, activity)

    suspend operator fun invoke(scope: CoroutineScope): Any? {
        val kind = this.kind
        return when (kind) {
            0 -> runTripOrderLoad(scope)
            4 -> runSessionStart()
            else -> Unit
        }
    }

    private suspend fun runTripOrderLoad(scope: CoroutineScope): Any? {
        val activity = argW as EditTripActivity
        val intentId = argV as Long?
        val value = argT as Long?
        val message = payload as String
        val orderViewModel = argI as OrderViewModel
        val orderRepository = orderViewModel.orderRepository
        val token = orderViewModel.tokenRepository
        var order: TripOrder? = null
        if (message == "editTrip") {
            // A null or -1 trip id skips loading, so currentOrder ends up null.
            if (value != null && value != -1L) {
                val data = orderViewModel.tripPoints.load(value)
                order = orderRepository.loadTrip(value)
                // An editable order gets the points of the loaded trip
                if (order is EditableTripOrder && data is SuccessResult) {
                    order.updateLocation((data.value as Iterable<TripPoint>).map { toRoutePoint(it) })
                }
            }
        } else if (message == "editFavorite") {
            // Only a positive id is looked up. An id with no stored favorite falls back to a fresh
            // one, the same as a missing id.
            orderViewModel.favorite = if (intentId != null && intentId > 0L) {
                token.favorites.findById(intentId) ?: token.clearForNewSession()
            } else {
                token.clearForNewSession()
            }
            order = orderRepository.tripFromFavorite(orderViewModel.favorite)
        } else if (message == "addFavorite") {
            orderViewModel.favorite = token.clearForNewSession()
            order = orderRepository.tripFromFavorite(orderViewModel.favorite)
        }
        // This is assigned even when message matches no branch, which clears any previous order.
        orderViewModel.currentOrder = order
        // The main-thread block runs only after currentOrder is set, and event collection starts
        // only after that block returns.
        withContext(
            Dispatchers.Main,
            db(orderViewModel, activity, message, null, 22) as suspend CoroutineScope.() -> Any?,
        )
        collectEvents(
            orderViewModel.events,
            scope,
            c82(orderViewModel, null, 0),
            vn1(orderViewModel, activity, null, 1),
            c82(orderViewModel, null, 1),
        )
        return Unit
    }

    private suspend fun runSessionStart(): Any? {
        val publisher = argV as i67
        // When publisher.a() is false, no event is built or sent.
        if (!publisher.a()) {
            return Unit
        }
        val installationId = er3.c.m(publisher.b)
        val firebaseApp = publisher.a
        val sessionDetails = argW as e67
        val settings = publisher.c
        val subscribers = ar2.a.b() as Map<*, *>
        val event = f67(
            cg2.SESSION_START,
            l67(
                sessionDetails.a,
                sessionDetails.b,
                sessionDetails.c,
                sessionDetails.d,
                qn1(
                    (subscribers[v67.PERFORMANCE] as rg1?).let {
                        // A subscriber missing from the map is reported as SDK not installed.
                        when {
                            it == null -> pn1.COLLECTION_SDK_NOT_INSTALLED
                            it.a.h() -> pn1.COLLECTION_ENABLED
                            else -> pn1.COLLECTION_DISABLED
                        }
                    },
                    (subscribers[v67.CRASHLYTICS] as rg1?).let {
                        when {
                            it == null -> pn1.COLLECTION_SDK_NOT_INSTALLED
                            it.a.h() -> pn1.COLLECTION_ENABLED
                            else -> pn1.COLLECTION_DISABLED
                        }
                    },
                    settings.a(),
                ),
                installationId.a,
                installationId.b,
            ),
            g67.a(firebaseApp),
        )
        // Only a RuntimeException is caught here. It is logged and the call still returns Unit.
        try {
            publisher.d.a(event)
            Log.d("FirebaseSessions", "Successfully logged Session Start event.")
        } catch (e: RuntimeException) {
            Log.e("FirebaseSessions", "Error logging Session Start event to DataTransport: ", e)
        }
        return Unit
    }
}
