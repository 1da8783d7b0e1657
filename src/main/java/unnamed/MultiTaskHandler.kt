/*
 * Lets one object serve as the callback for many unrelated interfaces. The integer kind picks
 * which branch a shared method such as onTariffChanged, onActionClick, accept, then or
 * notifyListener takes. target holds the one object each branch casts and drives, so a kind paired
 * with the wrong target type fails with a ClassCastException only when the callback fires. The
 * constructors fix kind and target, and most callbacks just cast target and forward the event. The
 * three connection callbacks share a DualConnectionManager, and its lock guards every read and
 * write of its results, hint and suspended flag.
 */
package unnamed

import unnamed.ReplenishAccountFragment as ReplenishAccountDialog
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.priravik.feature.widget.CurrencyEditText
import com.priravik.priravik.feature.splash.SplashScreen
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.tariffs.panel.TariffsPanel
import unnamed.CoroutineStepLambda
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.Toolbar
import unnamed.DisplayUtils as Dimens
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.options.OptionsListView
import unnamed.OptionValueItem as OptionItem
import unnamed.ResultsJointTripFragment as SearchResultsFragment
import unnamed.AddressDto
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.google.gson.Gson

/**
 * Shared callback implementation; [kind] selects the behaviour for each use site.
 */
class MultiTaskHandler : InstallReferrerStateListener, SectionCallbacks, TariffListener, TariffCategoryListener, ImageTarget, OptionsOwner,
    OptionValueEditor {

    /**
     * Set once by the chosen constructor. Methods that branch on it treat every value other than
     * their named case as the else branch, so an unexpected kind falls through to that branch's
     * casts.
     */
    @JvmField
    val kind: Int

    /**
     * The object each callback acts on; its required type depends on kind and on which callback
     * fires. Only the kind-only constructor leaves it null.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(settings: SettingsProvider) {
        kind = 9
        target = settings
    }

    /**
     * Kind 7 starts an account top-up for the amount typed in the dialog. Any other kind builds an
     * order-opening intent from the search-results screen.
     */
    override fun onAction(id: Int) {
        when (kind) {
            7 -> {
                val dialog = target as ReplenishAccountDialog
                val viewModel = dialog.viewModel
                val amount = (dialog.binding.etReplenishSum as CurrencyEditText).extractDigits(true)
                // Loading is switched on before the task is launched, so the task starts with
                // loading already true.
                viewModel.loading.setValue(true)
                CoroutineLauncher.launchDefault(viewModel, null, null, ViewModelTask(viewModel, amount, null, 16), 3)
                LayoutInflaterUtils.logEvent("bReplenishMoneyAccount", null, 6, dialog.replenishAccountAnalytics.tracker)
            }
            else -> {
                val fragment = target as SearchResultsFragment
                fragment.analytics.sender.send(AnalyticsEvent(6, "GDriveSearchResultsCrtBtn", null))
                val viewModel = fragment.getViewModel()
                val openOrderEvent = viewModel.openOrderEvent
                // The action is the first entry of IntentActions.actions, or null when that list
                // is empty. The data URI is the configured scheme followed by "://order".
                val intent = Intent(
                    IntentActions.actions.getOrNull(0),
                    Uri.parse((viewModel.config as AppConfig).getScheme() + "://order"),
                )
                // Any exception while collecting points or formatting the date is swallowed,
                // leaving the intent with whichever extras were already added.
                runCatching {
                    @Suppress("UNCHECKED_CAST")
                    val points = viewModel.points.getValue()
                    val pointDtos = if (points != null) {
                        // Points without an address, or whose address maps to null, are dropped
                        // from the serialized list.
                        val list = ArrayList<AddressDto>()
                        for (point in points) {
                            val address = point.address
                            val dto = if (address != null) {
                                AddressDtoMapper.toDto(address)
                            } else {
                                null
                            }
                            if (dto != null) {
                                list.add(dto)
                            }
                        }
                        list
                    } else {
                        null
                    }
                    val converter = Gson()
                    // A null points list is serialized as an empty list; a serialization failure
                    // stores a null "points" extra instead of aborting.
                    val json = runCatching { converter.toJson(pointDtos ?: emptyList<AddressDto>()) }.getOrNull()
                    intent.putExtra("points", json)
                    val date = viewModel.date.getValue()
                    intent.putExtra("date", if (date != null) DateFormats.orderDateFormat.format(date) else null)
                }
                // LiveData.setValue may only run on the main thread, so other threads use
                // postValue, which delivers the intent later on the main thread.
                if (Looper.getMainLooper().isCurrentThread) {
                    openOrderEvent.setValue(intent)
                } else {
                    openOrderEvent.postValue(intent)
                }
            }
        }
    }

    /**
     * Returns true at once when the first point has an address and either a later point has one or
     * extraPoints holds an entry at index 1. Otherwise the answer is the settings flag, where
     * missing settings or a null flag both count as false. Example: one addressed point, no extras
     * and a null multiPointEnabled give false. Add a second addressed point and the result is true
     * without reading settings.
     */
    fun isMultiPointAvailable(route: OrderRoute): Boolean {
        val points = RoutePointCollector.collect(route, "")
        val first = points.firstOrNull()
        var available = true
        // subList(1, 0) on an empty list throws, and runCatching turns that case into an empty
        // list.
        val rest = runCatching { points.subList(1, points.size) }.getOrElse { emptyList() }
        var enabled: Boolean? = null
        if (first?.address != null) {
            val addresses = ArrayList<Address>()
            @Suppress("UNCHECKED_CAST")
            for (point in rest as Iterable<RoutePoint>) {
                val address = point.address
                if (address != null) {
                    addresses.add(address)
                }
            }
            if (!addresses.isEmpty() || route.extraPoints.get(1) != null) {
                return available
            }
        }
        val settings = (target as SettingsProvider).getSettings()
        if (settings != null) {
            enabled = settings.multiPointEnabled
        }
        if (if (enabled != null) !enabled else true) {
            available = false
        }
        return available
    }
    /**
     * Replaces the value only when the view is unlocked, at least one of the new and current
     * values is non-blank, and the new value is null, blank or different. Example: current "A"
     * with value "A" keeps the option. Current "A" with null gives value "" and display "" and
     * notifies the listener. Current "" with null keeps the option.
     */
    override fun applyOptionValue(option: OptionItem, value: String?): OptionItem {
        var updated = option
        val current = option.value
        val view = target as OptionsListView
        if (!view.isLocked && (value != null && !value.isBlank() || !current.isBlank()) && (value == null || value.isBlank() || value != current)) {
            updated = OptionItem.withValue(option, value ?: "", if (value != null) option.displayValue else "", 1310719)
            view.listener?.onOptionChanged(updated)
        }
        return updated
    }

    override fun onInstallReferrerServiceDisconnected() {
    }

    /**
     * Reads referrer details only when the response code is 0 (OK), and an exception there leaves
     * details null. The referrer task still runs with the response code either way. The connection
     * is then ended and the field cleared, so a later call finds no client and does nothing.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val splash = target as SplashScreen
        val client = splash.installReferrerClient
        if (client != null) {
            var details: ReferrerDetails? = null
            try {
                details = if (responseCode == 0) client.installReferrer else null
            } catch (e: Exception) {
                // Referrer details are optional
            }
            val viewModel = splash.getViewModel()
            val scope = viewModel.getScope()
            // The referrer task runs on the IO dispatcher inside the view model's scope.
            CoroutineLauncher.launchDefault(scope, kotlinx.coroutines.Dispatchers.IO, null, SuspendTaskLambda2(details, viewModel, responseCode, null, 11), 2)
            try {
                val currentClient = splash.installReferrerClient
                currentClient?.endConnection()
                splash.installReferrerClient = null
            } catch (e: Throwable) {
                // Closing the referrer connection is best effort
            }
        }
    }

    /**
     * Kind 2 logs the tariff name with the order's current services (an empty list when there are
     * none), but only when both tariff and name are non-null. It then always launches the panel
     * task, even for a null tariff.
     */
    override fun onTariffChanged(tariff: TariffInfo?) {
        when (kind) {
            2 -> {
                val fragment = target as OrderPanelFragment
                if (tariff != null) {
                    val name = tariff.name
                    if (name != null) {
                        val analytics = fragment.getOrderAnalytics()
                        val state = fragment.orderState
                        val services = state?.services
                        analytics.trackTariffSelected(name, services ?: emptyList())
                    }
                }
                CoroutineLauncher.launchDefault(fragment, null, null, OrderPanelTariffTask(fragment, tariff, null, 1), 3)
            }
            else -> {
                val panel = target as TariffsPanel
                CoroutineLauncher.launchDefault(panel, null, null, CoroutineStepLambda(panel, tariff, null, 5), 3)
            }
        }
    }

    // TariffCategoryAdapter hands the panel's tariff pick on as onTariffSelected (kind 2).
    override fun onTariffSelected(tariff: TaxiTariff) = onTariffChanged(tariff)

    // OptionsAdapter's owner (SuspendCaseContinuation 11; the tariffs panel's kind 11): a tapped category is the change.
    override suspend fun notifyItemChanged(category: TariffCategory?) = onTariffChanged(category)

    // The logo loads (coil's Target): kind 0 the toolbar logo of a LogoToolbarFragment, else the trip screen's.
    override fun onSuccess(drawable: Drawable) {
        when (kind) {
            0 -> {
                val fragment = target as LogoToolbarFragment
                (fragment.getBinding().toolbar as Toolbar).setLogo(drawable)
                val toolbar = fragment.getBinding().toolbar as Toolbar
                val context = fragment.requireContext()
                toolbar.setTitleMarginStart(Dimens.dpToPx(24, context))
            }
            else -> {
                val activity = target as TripActivity
                activity.binding.logoContainer.setVisibility(0)
                activity.binding.logoImage.setImageDrawable(drawable)
                activity.binding.logoImage.setVisibility(0)
            }
        }
    }

    /**
     * For any kind but 0, a failed load hides the logo container completely (8 is View.GONE). Kind
     * 0 leaves the toolbar untouched.
     */
    override fun onError(drawable: Drawable?) {
        when (kind) {
            0 -> {
            }
            else -> {
                (target as TripActivity).binding.logoContainer.setVisibility(8)
            }
        }
    }

    override fun onStart(placeholder: Drawable?) {
    }

    private fun onPlaceholder(drawable: Drawable?) {
    }

    private fun onStop() {
    }

    private fun onDestroy() {
    }

    private fun onFallback(drawable: Drawable?) {
    }

    private fun onCleared(drawable: Drawable?) {
    }
}

// onTariffChanged's tariff is a TaxiTariff (kind 2) or a TariffCategory (kind 11); kind 2 reads its name.
private val TariffInfo.name: String?
    get() = when (this) {
        is TaxiTariff -> name
        is TariffCategory -> name
        else -> null
    }

// onSuccess kind 0's screen (nothing builds kind 0): a fragment whose binding holds a toolbar.
interface LogoToolbarFragment {
    fun getBinding(): LogoToolbarBinding
    fun requireContext(): android.content.Context
}

interface LogoToolbarBinding {
    val toolbar: android.view.View
}

// isMultiPointAvailable's and the search-results order button's reads: a route point's address (as
// SearchJointTripFragment and CallbackDispatcher5 read it), the results' tracker and view model and the app's link scheme.
private val RoutePoint.address get() = pointData
private val JointTripAnalytics.sender get() = tracker
private fun SearchResultsFragment.getViewModel() = viewModel
private fun AppConfig.getScheme() = linkScheme

