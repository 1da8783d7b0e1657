/*
 * Kind 4 (Firebase Sessions' session-start event) of BackgroundWorkCoroutine, moved here verbatim (17:45 decision):
 * constructor, case of invoke and run function. Kind 4 copies firebase-sessions (README). Kinds 3 and 0
 * (the edit-trip load) are back in BackgroundWorkCoroutine.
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

/**
 * invoke does work only for kind 4; every other kind returns Unit at once.
 */
internal class BackgroundWorkCoroutineLeftOut private constructor(
    private val kind: Int,
    private val payload: Any?,
    private val argI: Any?,
    private val argT: Any?,
    private val argV: Any?,
    private val argW: Any?,
) {

    /**
     * Fixes kind 4 and stores the publisher in argV and the session details in argW, leaving
     * payload, argI and argT null.
     */
    constructor(
        publisher: i67,
        sessionDetails: e67,
    ) : this(4, null, null, null, publisher, sessionDetails)

    suspend operator fun invoke(scope: CoroutineScope): Any? {
        val kind = this.kind
        return when (kind) {
            4 -> runSessionStart()
            else -> Unit
        }
    }

    /**
     * Returns Unit without sending anything when publisher.a() is false. Otherwise it builds one
     * SESSION_START event from the session details' four fields, the collection states of two
     * subscribers, settings.a(), both installation-id fields and g67.a(firebaseApp), then passes
     * it to publisher.d.a.
     */
    private suspend fun runSessionStart(): Any? {
        val publisher = argV as i67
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
                        // The subscriber map is keyed by v67. A missing entry gives
                        // COLLECTION_SDK_NOT_INSTALLED, an entry whose a.h() is true gives
                        // COLLECTION_ENABLED, and any other entry gives COLLECTION_DISABLED.
                        when {
                            it == null -> pn1.COLLECTION_SDK_NOT_INSTALLED
                            it.a.h() -> pn1.COLLECTION_ENABLED
                            else -> pn1.COLLECTION_DISABLED
                        }
                    },
                    (subscribers[v67.CRASHLYTICS] as rg1?).let {
                        // Crashlytics follows the same three-way rule as the performance
                        // subscriber above.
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
        // Only a RuntimeException from sending is caught and logged, and the method still returns
        // Unit. Any other Throwable propagates to the caller of invoke.
        try {
            publisher.d.a(event)
            Log.d("FirebaseSessions", "Successfully logged Session Start event.")
        } catch (e: RuntimeException) {
            Log.e("FirebaseSessions", "Error logging Session Start event to DataTransport: ", e)
        }
        return Unit
    }
}
