/*
 * The bodies of CoroutineStepLambda that nothing in the tree constructs and whose members exist nowhere else
 * (bank card suggestions 2), moved here verbatim (18:00 DECISION 2):
 * their create branches, invoke arguments (2) and invokeSuspend branches. Back in CoroutineStepLambda: 12 (s19/start),
 * 21 (s22/csl), and 4, 13-15, 18, 19, 23 (s23/csla, over the plain types of CoroutineStepLambdaRoles.kt), 22 (s26/tcp).
 * Left out of the build (see the README's list of pending files).
 */
package unnamed
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.withResumed
import com.priravik.analytics.data.models.SessionParam
import com.priravik.priravik.feature.main.trips.TripsFragment
import com.priravik.priravik.feature.payments.account.PaymentAccountActivity
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.feature.splash.SplashScreen
import com.priravik.priravik.feature.tariffs.panel.TariffsPanel
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.struct.SuccessMessageResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import ru.rustore.sdk.appupdate.model.AppUpdateInfo
import ru.rustore.sdk.appupdate.model.InstallState
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.DetailsItem as TariffOption
import unnamed.TaxiTariff as Tariff
import unnamed.OrderStatus as Order
import unnamed.CardItem as PaymentAction
import unnamed.SbpOption as PaymentRetryAction
import unnamed.ChangeThird as DeeplinkAction

internal class CoroutineStepLambdaLeftOut {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = (when (switchId) {
        2 -> {
            val lambda = CoroutineStepLambda(argument as BankCardSuggestionManager, completion, 2)
            lambda.receiver = value
            lambda
        }
    }) as Continuation<Unit>

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val value = when (switchId) {
            2 -> p1 as List<*>?
        }
    }

    override fun invokeSuspend(value: Any?): Any? {
        when (switchId) {
            2 -> {
                val manager = argument as BankCardSuggestionManager
                val methods = receiver as List<PaymentMethod>
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        val config = manager.remoteConfig.value as RemoteConfig
                        val converter = Gson()
                        // A config that fails to parse becomes null, and null suppresses the
                        // suggestion instead of throwing.
                        val sheetConfig = runCatching {
                            converter.fromJson(
                                CommonUtils.jsonOrEmpty(config.getString("SHOW_ADD_BANK_CARD_SHEET_AFTER_AUTH")),
                                BankCardSheetConfigType().type
                            )
                        }.getOrNull() as BankCardSheetConfig?
                        val filter = manager.paymentFilter.value as PaymentMethodFilter
                        val hasPaymentMethods = filter.check(methods) is Success
                        // The isNotEmpty check matters because all on an empty list is true.
                        // Without it, an empty list would count as non-card only.
                        val onlyNonCardMethods = methods.isNotEmpty() &&
                            methods.all { it.type != "Card" && it.bindings.isEmpty() }
                        val now = System.currentTimeMillis()
                        val store = manager.preferences.value as PreferenceStore
                        val defaultTime: Any = 0L
                        val saved = store.cache.get("prefLastSuggestionTime")
                        // A missing saved time counts as 0, so elapsed is the full current epoch
                        // time and the first suggestion is never held back. A time saved 31 days
                        // ago gives an elapsed value of 2678400000, which passes.
                        val elapsed = now - ((saved ?: defaultTime) as Number).toLong()
                        // Suggest again at most once every 30 days
                        if (sheetConfig != null && hasPaymentMethods && onlyNonCardMethods && elapsed >= 2592000000L) {
                            // The payment list is not read after showSuggestion, so it is released
                            // before the suspension.
                            receiver = null
                            label = 1
                            if (manager.showSuggestion(this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                    }
                    1 -> value.throwOnFailure()
                    else -> {
                        AppLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                SignalUtils.emit(manager.finishEvent.channel)
                return Unit
            }
        }
    }
}
