package unnamed

import unnamed.OrderStateStoreImpl as OrderRepositoryImpl
import unnamed.OrderFlowViewModel as OrderDraftImpl
import unnamed.OrderData as OrderState
import unnamed.ProfileScreenViewModel as ProfileViewModel
import unnamed.Profile as ProfileData
import unnamed.SelectedInfo as TariffSelection
import com.google.gson.Gson as JsonMapper
import androidx.work.Logger
import androidx.work.NetworkType as RequiredNetworkType
import androidx.work.impl.constraints.ConstraintsState.ConstraintsMet as ConstraintsSatisfied
import androidx.work.impl.constraints.ConstraintsState.ConstraintsNotMet as ConstraintsUnsatisfied
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.pyaterochka.client.R
import com.priravik.feature.order.preparation.ui.OrderPreparationFragment
import com.priravik.priravik.feature.address_text_search.AddressTextSearchActivity
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.struct.TripExtras
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.maplibre.geojson.Feature

/** Kinds 14 and 20's names: the draft's order flow takes the chosen tariffs (OrderFlowViewModel.applySelection) with the
 * carrier chosen, and the tariffs panel the screen shows is dismissed, if one is shown (s16/order-a). */
private val OrderPanelFragment.navigator get() = optionsViewModel.navigator
private val OrderServiceFragment.navigator get() = viewModel.orderFormInteractor as OrderDraftImpl
@Suppress("UNUSED_PARAMETER")
private fun OrderDraftImpl.showTariffs(context: Context, tariffs: List<TaxiTariff>?, selection: TariffSelection?) = applySelection(tariffs, selection, false)
private fun OrderPanelFragment.tariffs() = childFragmentManager.findFragmentByTag("TARIFF_PANEL_TAG") as? androidx.fragment.app.DialogFragment
private fun OrderServiceFragment.tariffs() = childFragmentManager.findFragmentByTag("FRAGMENT_DIALOG_TAG") as? androidx.fragment.app.DialogFragment
private fun androidx.fragment.app.DialogFragment?.dismiss() { this?.dismissAllowingStateLoss() }

/**
 * Runs one of many suspend bodies, chosen by _kind and fed _p0.._p2 as cast in invoke. If a kind
 * gets arguments of the wrong type, the cast throws ClassCastException. Any kind not matched in
 * invoke, negative ones included, runs loadProfile.
 */
class OrderSuspendTask(
    private val _kind: Int,
    private var _p0: Any?,
    private var _p1: Any?,
    private val _p2: Any?,
) : suspend (Any?) -> Any? {

    // The callers' shapes: the captured values, then the continuation (null) and the kind. With
    // two values they fill _p1 and _p2, with one value _p2.
    constructor(p0: Any?, p1: Any?, p2: Any?, completion: Continuation<*>?, kind: Int) : this(kind, p0, p1, p2)
    constructor(p1: Any?, p2: Any?, completion: Continuation<*>?, kind: Int) : this(kind, null, p1, p2)
    constructor(p2: Any?, completion: Continuation<*>?, kind: Int) : this(kind, null, null, p2)

    private suspend fun loadProfile(viewModel: ProfileViewModel, args: Bundle?): Any? {
        val response = viewModel.api.loadProfile()
        val profile: ProfileData? = response
        viewModel.applyProfile(profile)
        // Each query flag must equal "1" exactly. Several flags can each fire their own edit
        // event.
        val uri = if (args != null) CompatUtils.getParcelable(args, "extraUri", Uri::class.java) as Uri? else null
        if (uri != null) {
            if ("1" == uri.getQueryParameter("name")) {
                val editName = viewModel.editNameEvent
                if (Looper.getMainLooper().isCurrentThread) {
                    editName.setValue(null)
                } else {
                    editName.postValue(null)
                }
            }
            if ("1" == uri.getQueryParameter("bd")) {
                val editBirthday = viewModel.editBirthdayEvent
                if (Looper.getMainLooper().isCurrentThread) {
                    editBirthday.setValue(Unit)
                } else {
                    editBirthday.postValue(Unit)
                }
            }
            if ("1" == uri.getQueryParameter("email")) {
                val editEmail = viewModel.editEmailEvent
                if (Looper.getMainLooper().isCurrentThread) {
                    editEmail.setValue(Unit)
                } else {
                    editEmail.postValue(Unit)
                }
            }
        }
        val loading = viewModel.loading
        if (Looper.getMainLooper().isCurrentThread) {
            loading.setValue(false)
        } else {
            loading.postValue(false)
        }
        return Unit
    }

    /**
     * receiver is used only by kinds that need a scope, a collector or a map event. _p0 is read
     * only by kinds 13, 14 and 16 and kinds 20–24.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? {
        return when (_kind) {
            14 -> showTariffsFromPanel(_p0 as OrderPanelFragment, _p1 as TaxiTariff?, _p2 as TariffSelection?)
            20 -> showTariffsFromService(_p0 as OrderServiceFragment, _p1 as TaxiTariff?, _p2 as TariffSelection?)
            28 -> runInViewModel(_p1 as BaseViewModel, _p2 as suspend CoroutineScope.() -> Unit)
            else -> loadProfile(_p1 as ProfileViewModel, _p2 as Bundle?)
        }
    }

    private suspend fun runInViewModel(viewModel: BaseViewModel, block: suspend CoroutineScope.() -> Unit): Any? {
        viewModel.execute(block)
        return Unit
    }

    private suspend fun showTariffsFromPanel(panel: OrderPanelFragment, tariff: TaxiTariff?, selection: TariffSelection?): Any? {
        val navigator = panel.navigator
        val context = panel.requireContext()
        // With no tariff, null is passed rather than an empty list.
        val tariffs = if (tariff != null) arrayListOf(tariff) else null
        navigator.showTariffs(context, tariffs, selection)
        panel.tariffs().dismiss()
        return Unit
    }

    private suspend fun showTariffsFromService(fragment: OrderServiceFragment, tariff: TaxiTariff?, selection: TariffSelection?): Any? {
        val navigator = fragment.navigator
        val context = fragment.requireContext()
        val tariffs = if (tariff != null) arrayListOf(tariff) else null
        navigator.showTariffs(context, tariffs, selection)
        fragment.tariffs().dismiss()
        return Unit
    }
}

/** Kind 28's run of a block in a view model (s17/order-b): BaseViewModel's own suspend runner, runOnMain. */
private suspend fun BaseViewModel.execute(block: suspend CoroutineScope.() -> Unit) = runOnMain(block)
