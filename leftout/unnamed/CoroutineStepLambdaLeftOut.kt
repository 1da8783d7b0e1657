/*
 * The bodies of CoroutineStepLambda that nothing in the tree constructs and whose types and
 * members exist nowhere else (features outside the first commit: bank card suggestions 2,
 * session reset 4, order form 13-15, trip history 18, trip sync 19, trip
 * payment update 22, trip list 23; 12, the support ticket list's tap, is back since s19/start, 21, the trip screen's
 * wait-offer events, since s22/csl), moved here verbatim (18:00 DECISION 2): their
 * create branches, invoke arguments (2, 23) and invokeSuspend branches. Only kinds 0, 1, 6 and
 * 20 are built (SplashScreen, TariffsPanelActions, TripActivityCallback2). Left out of the build
 * (see the README's list of pending files).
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
        4 -> CoroutineStepLambda(receiver as SessionResetter, argument as SessionData?, completion, 4)
        13 -> CoroutineStepLambda(argument as OrderFormViewModel, completion, 13)
        14 -> CoroutineStepLambda(receiver as OrderFormViewModel, argument as String?, completion, 14)
        15 -> {
            val lambda = CoroutineStepLambda(argument as OrderFormViewModel, completion, 15)
            lambda.receiver = value
            lambda
        }
        18 -> CoroutineStepLambda(argument as TripHistoryViewModel, completion, 18)
        19 -> CoroutineStepLambda(receiver as TripSyncer, argument as Function0<*>, completion, 19)
        22 -> CoroutineStepLambda(receiver as TripActivity, argument as Bundle, completion, 22)
        23 -> {
            val lambda = CoroutineStepLambda(argument as TripListViewModel, completion, 23)
            lambda.receiver = value
            lambda
        }
    }) as Continuation<Unit>

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val value = when (switchId) {
            2 -> p1 as List<*>?
            23 -> p1 as Trip?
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
            4 -> {
                val resetter = receiver as SessionResetter
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        ((resetter.storageHolder.value as StorageHolder).storage as LocalStorage).clear()
                        (resetter.actionDispatcher.value as ActionDispatcher).reset()
                        val completer = resetter.sessionCompleter.value as SessionCompleter
                        val data = argument as SessionData?
                        label = 1
                        if (completer.complete(data, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> value.throwOnFailure()
                    else -> {
                        AppLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            13 -> {
                val viewModel = argument as OrderFormViewModel
                val option: SelectionOption
                val result: Any?
                if (label == 0) {
                    value.throwOnFailure()
                    option = viewModel.pendingSelection?.options?.firstOrNull() as SelectionOption? ?: return Unit
                    val groupId = viewModel.pendingSelection?.groupId ?: return Unit
                    // The selection is cleared before the resolve call, so a second run while this
                    // one is suspended finds nothing to handle.
                    viewModel.pendingSelection = null
                    // -1 is passed when no place is selected.
                    var placeId = -1L
                    val pair = viewModel.selectedPlace.current() as Pair<*, *>?
                    if (pair != null) {
                        val place = pair.first as Place?
                        if (place != null) {
                            placeId = place.id
                        }
                    }
                    val resolver = viewModel.linkResolver
                    val optionId = option.id
                    // The option is kept in receiver because its link is read after the resolve
                    // call resumes.
                    receiver = option
                    label = 1
                    result = resolver.resolve(placeId, groupId, optionId, this)
                    if (result === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                } else {
                    if (label != 1) {
                        AppLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    option = receiver as SelectionOption
                    value.throwOnFailure()
                    result = value
                }
                viewModel.resolvedText.update(result as String?)
                val link = option.link
                // A blank link opens nothing. Any other link is URI-encoded before it is posted.
                if (!link.isBlank()) {
                    viewModel.openLinkEvent.update(Uri.encode(link))
                }
                return Unit
            }
            14 -> {
                val viewModel = receiver as OrderFormViewModel
                val entryState = viewModel.entryState
                val result: Any?
                if (label != 0) {
                    if (label != 1) {
                        AppLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    value.throwOnFailure()
                    result = value
                } else {
                    value.throwOnFailure()
                    val pair = viewModel.selectedPlace.current() as Pair<*, *>?
                    val placeId: Long? = (pair?.first as Place?)?.id
                    val repository = viewModel.orderRepository
                    val current = entryState.current() as SavedEntry?
                    val entryId: Long? = if (current == null || current.id != -1L) {
                        (entryState.current() as SavedEntry?)?.id
                    } else {
                        null
                    }
                    val cityId: Int? = (entryState.current() as SavedEntry?)?.cityId
                    val name = argument as String?
                    val targetPlaceId = if (placeId != null && placeId == -1L) null else placeId
                    label = 1
                    result = repository.saveEntry(entryId, cityId, name, targetPlaceId, this)
                    if (result === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                val outcome = result as CalculationResult
                if (outcome is Success) {
                    viewModel.hasChanges = false
                    viewModel.isEditing = false
                    // On success, the returned id replaces the entry's id and every other field is
                    // kept. With no entry or no id, entryState is left unchanged.
                    val newId = outcome.value as Long?
                    if (newId != null) {
                        val entry = entryState.current() as SavedEntry?
                        if (entry != null) {
                            entryState.update(
                                SavedEntry(newId, entry.kind, entry.title, entry.cityId, entry.description, entry.enabled)
                            )
                        }
                    }
                    val saveResult = viewModel.saveResult
                    val error = (outcome as? Failure)?.error
                    saveResult.update(Pair(true, error?.message))
                    viewModel.close()
                } else {
                    // A failure emits saveFailed and does not close the screen.
                    viewModel.saveFailed.update(Unit)
                }
                viewModel.isLoading.update(false)
                return Unit
            }
            15 -> {
                val viewModel = argument as OrderFormViewModel
                val scope = receiver as CoroutineScope
                if (label == 0 || label == 1) {
                    value.throwOnFailure()
                    var delayMillis: Long
                    do {
                        if (!scope.isActive) {
                            return Unit
                        }
                        CoroutineLauncher.launchDefault(viewModel, Dispatchers.IO, null, StatusRefreshLambda(viewModel, null), 2)
                        val settings = viewModel.settings
                        val interval = settings.get(SettingKey.POLL_INTERVAL) as Long?
                        val seconds = interval ?: 10L
                        delayMillis = TimeUnit.SECONDS.toMillis(seconds)
                        // The scope is saved in receiver before each delay so that the resumed
                        // frame can check it again.
                        receiver = scope
                        label = 1
                    } while (DelayUtils.delay(delayMillis, this) !== COROUTINE_SUSPENDED)
                    return COROUTINE_SUSPENDED
                }
                AppLog.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            18 -> {
                val viewModel: TripHistoryViewModel
                val result: Any?
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        viewModel = argument as TripHistoryViewModel
                        val repository = viewModel.tripRepository
                        receiver = viewModel
                        label = 1
                        result = repository.getTrips(this)
                        if (result === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        viewModel = receiver as TripHistoryViewModel
                        value.throwOnFailure()
                        result = value
                    }
                    else -> {
                        AppLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                viewModel.trips = CommonHelpers.copyList(result as List<*>?)
                return Unit
            }
            19 -> {
                val onFinish = argument as Function0<*>
                val result: Any?
                if (label != 0) {
                    if (label != 1) {
                        AppLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result = try {
                        value.throwOnFailure()
                        value
                    } catch (e: Throwable) {
                        onFinish.invoke()
                        throw e
                    }
                } else {
                    value.throwOnFailure()
                    result = try {
                        val syncer = receiver as TripSyncer
                        label = 1
                        val synced = syncer.sync(this)
                        if (synced === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        synced
                    } catch (e: Throwable) {
                        onFinish.invoke()
                        throw e
                    }
                }
                try {
                    // The cast sits inside the try so that a result of the wrong type still runs
                    // onFinish before propagating.
                    result as Set<*>?
                } catch (e: Throwable) {
                    onFinish.invoke()
                    throw e
                }
                onFinish.invoke()
                return Unit
            }
            22 -> {
                val bundle = argument as Bundle
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        val activity = receiver as TripActivity
                        val viewModel = activity.viewModel
                        // Bundle getters return 0 for a missing key, so both ids are always
                        // non-null here even though their types allow null.
                        val paymentId: Int? = bundle.getInt("PAYMENT_ID_VALUE")
                        val bindingId: Long? = bundle.getLong("BINDING_ID_VALUE")
                        label = 1
                        if (viewModel.updatePayment(this, paymentId, bindingId) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> value.throwOnFailure()
                    else -> {
                        AppLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            23 -> {
                val trip = receiver as Trip?
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        val viewModel = argument as TripListViewModel
                        receiver = null
                        label = 1
                        if (viewModel.updateTrip(trip, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> value.throwOnFailure()
                    else -> {
                        AppLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
        }
    }
}
