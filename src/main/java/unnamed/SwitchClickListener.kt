package unnamed

import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.lifecycleScope
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.google.android.material.textfield.TextInputEditText
import com.pyaterochka.client.R
import com.priravik.feature.app_update.AppUpdateActivity
import com.priravik.feature.debt.ui.DebtInfoPanel
import com.priravik.feature.dialog.ui.AlertDialogFragment
import com.priravik.feature.dialog.ui.DefaultBottomSheetDialog
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.address_text_search.AddressTextSearchFragment
import com.priravik.priravik.feature.cpf.CPFActivity
import com.priravik.priravik.feature.cpf.ConfirmIdentityActivity
import com.priravik.priravik.feature.kaspro.KasproWalletTopUpMethodActivity
import com.priravik.priravik.feature.kaspro.KasproWalletTopUpPanel
import com.priravik.priravik.feature.kaspro.KasproWalletTopUpTypeInfoFragment
import com.priravik.priravik.feature.kaspro.KasproWalletTopUpTypesListFragment
import com.priravik.priravik.feature.kaspro.models.TopUpMethodTypeDataset
import com.priravik.priravik.feature.preferences.DecorActivity
import com.priravik.priravik.feature.tariffs.priravik.PriravikCarriersPanel
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.trip.call.CallMethodsPanel
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel
import com.priravik.priravik.ui.fragments.FioPanel

import java.io.Serializable
import unnamed.IdentityRequirementsParcel
import unnamed.SelectableListAdapter as SelectableAdapter
import unnamed.MultiTypeAdapter
import unnamed.AppIcon
import unnamed.ButtonConfig as AlertButton
import unnamed.SearchSuggestion
import unnamed.SearchResult
import unnamed.DelegateHolder
import unnamed.TariffCategoryViewHolder
import androidx.navigation.fragment.NavHostFragment
import unnamed.CancelReasonsHeaderDataset
import unnamed.CancelTripAction
import unnamed.DialogFactory
import unnamed.ColorUtils
import unnamed.CityItem as CityRow
import unnamed.CitySelectListener
import unnamed.EntryItem
import unnamed.EntryItem as Entry
import unnamed.CitySelectFragment as CityPickerFragment
import unnamed.ExtendedCarTariffViewHolder
import unnamed.ExtendedCarTariffItem
import unnamed.CustomItemViewHolder
import unnamed.Item
import unnamed.SearchResultObserver as CityTokenHolder
import unnamed.AddressFieldState
import unnamed.RouteAdapter as ResultsAdapter
import unnamed.TellDriverViewHolder
import unnamed.JointTripViewHolder
import unnamed.ResultsJointTripFragment

/**
 * One click listener shared by many screens; [clickType] selects which handler runs,
 * [target] and [payload] carry the objects that handler works on.
 */
class SwitchClickListener(
    val clickType: Int,
    val target: Any,
    val payload: Any,
) : View.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        // Each branch casts target and payload to the types it expects, so a clickType paired with
        // the wrong objects throws ClassCastException on the first tap.
        when (clickType) {
            0 -> { // opens the address of the tapped row
                val b = target as SettingMarker
                val holder = payload as AddressViewHolder
                val position = holder.layoutPosition
                // The holder position is one ahead of the items index. Position 3 reads items[2],
                // and position 0 reads index -1, which getOrNull turns into null, so the tap is
                // ignored.
                val item = b.items.getOrNull(position - 1)
                item?.let {
                    val activity = b.listener as AddressSearchActivity
                    // The same shifted index is passed on, so the selection matches the item that
                    // was read.
                    activity.selectAddress(it.address, position - 1)
                }
            }

            1 -> { // passes the tapped suggestion text on
                val b = target as TellDriverViewHolder
                val navigator = payload as Navigator2
                val fragmentName = (navigator.label as TextView).text.toString()
                b.onSuggestionClick.invoke(FragmentConfig0(fragmentName, true))
            }

            2 -> { // removes the city token from a focused search line
                val b = target as CityTokenHolder
                val fragment = payload as AddressTextSearchFragment
                val location = b.index
                val searchBar = b.binding.searchField as EditText
                // Without focus the tap does nothing at all, not even the analytics event.
                if (searchBar.hasFocus()) {
                    val analyticsDelegate = fragment.analytics()
                    analyticsDelegate.tracker.send(
                        AnalyticsEvent(
                            4,
                            "bRemoveCityToken",
                            mapOf(
                                "uid" to analyticsDelegate.uid(),
                                "index" to location.toString(),
                            ),
                        )
                    )
                    (b.binding.tokenView as CityTokenBinding).root.visibility = View.GONE
                    val initialTypeLocation = fragment.viewModel()
                    // Index 0 clears the origin city and index 1 the destination. Any other index
                    // only hides the token and clears the text.
                    when (location) {
                        0 -> {
                            initialTypeLocation.fromCity = null
                            val state = initialTypeLocation.fromState
                            // With no current token state, null is emitted instead of a copy.
                            val current = state.current()
                            state.emit(if (current != null) AddressFieldState.copyWith(current, false, 8) else null)
                        }

                        1 -> {
                            initialTypeLocation.toCity = null
                            val state = initialTypeLocation.toState
                            val current = state.current()
                            state.emit(if (current != null) AddressFieldState.copyWith(current, false, 8) else null)
                        }
                    }
                    // The field's own focus listener is invoked as if focus had just been gained,
                    // so its focus handling runs again without the token. This is skipped when no
                    // listener is set.
                    searchBar.onFocusChangeListener?.onFocusChange(searchBar, true)
                    searchBar.setText("")
                }
            }

            3 -> { // clears a search line
                val b = target as SearchLineHolder
                val fragment = payload as AddressTextSearchFragment
                (b.binding.clearButton as AppCompatImageView).visibility = View.GONE
                val analyticsDelegate = fragment.analytics()
                // Only the first line reports the view model's address type. Every other line
                // reports "where".
                val designType = if (b.index == 0) fragment.viewModel().addressType() else "where"
                analyticsDelegate.tracker.send(
                    AnalyticsEvent(
                        4,
                        "bClearSearchAddressLine",
                        mapOf(
                            "uid" to analyticsDelegate.uid(),
                            "address_type" to designType,
                            "design" to analyticsDelegate.design(),
                        ),
                    )
                )
                (b.binding.searchField as EditText).setText("")
            }

            4 -> { // runs the dialog button's action in the dialog's lifecycle scope
                val b = target as AlertDialogFragment
                val button = payload as AlertButton
                CoroutineLauncher.launchDefault(b.lifecycleScope, null, null, ScopedAction(button, b, null, 6), 3)
            }

            5 -> { // applies the chosen decor
                val b = target as SelectableAdapter
                val decor = payload as AppIcon
                // The adapter data is set before the refresh at the end, so the redraw shows the
                // new selection.
                b.selection = decor
                val activity = (b.extra as IconSelectListener).owner
                // Reading the lateinit property fails fast when the icon manager was never set.
                activity.appLauncherIconManager
                activity.appLauncherIconManager.switchIcon(decor, activity)
                activity.launcherIconsFeature.setAppIcon(decor)
                activity.selectedIcon = decor
                b.notifyDataSetChanged()
            }

            6 -> { // opens or updates the app from the update offer
                val activity = target as AppUpdateActivity
                val offer = payload as UpdateOffer
                val clickStream = activity.analytics()
                val tracker = clickStream.tracker
                val dataToPass = clickStream.baseParams()
                // The shared base params map gets "type" added: "open" when the app can be opened,
                // otherwise "update".
                if (clickStream.canOpen) {
                    dataToPass["type"] = "open"
                } else {
                    dataToPass["type"] = "update"
                }
                tracker.send(AnalyticsEvent(4, "bUpdateAppOffer", dataToPass))
                if (offer.launchedFromGlobal) {
                    LayoutInflaterUtils.logEvent("bLocalAppLaunchFromGlobal", null, 6, activity.analytics().tracker)
                }
                val action = offer.action
                val isDeeplink = action.isDeeplink
                val param = action.param
                val url = action.url
                if (isDeeplink) {
                    // Failures while building, parsing or starting the link are caught and
                    // reported, so the click never throws.
                    val error = runCatching {
                        AppLog.debug(activity, "Deeplink", "String: " + LinkUtils.buildLink(url, param))
                        val uri = Uri.parse(LinkUtils.buildLink(url, param))
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        // The link opens in a new task that replaces the current one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        activity.startActivity(intent)
                    }.exceptionOrNull()
                    if (error != null) {
                        AppLog.reportError(activity, error)
                    }
                } else {
                    LinkUtils.openExternal(activity, url, param)
                }
            }

            7 -> { // reports the chosen call method and hides the panel
                val b = target as CallMethodsAdapter
                val method = payload as SearchSuggestion
                val state = b.state
                val dataset = state.options
                if (dataset != null) {
                    val bottomSheet = state.panel
                    val flag = state.flag
                    val listener = bottomSheet.callMethodsListener
                    if (listener != null) {
                        // The listener receives the same code and title with only the chosen
                        // method.
                        listener.onCallMethodsChosen(SearchResult(dataset.code, dataset.title, listOf(method)), flag)
                    }
                    // The panel is hidden even when no listener is set.
                    bottomSheet.bottomSheetBehavior?.setState(5)
                }
            }

            8 -> { // hides the panel and hands the cancel reason to the trip screen
                val b = target as CancelReasonsPanel
                val reason = payload as CancelReasonsHeaderDataset
                // The panel is hidden before the trip screen is told about the reason.
                b.bottomSheetBehavior?.setState(5)
                val listener = b.cancelListener
                if (listener != null) {
                    val type = reason.type
                    val extra = reason.extra
                    val activity = listener as TripActivity
                    // The trip screen's handling runs 500 ms after the hide was requested. The
                    // listener must be a TripActivity.
                    activity.binding.contentRoot.postDelayed(DelayedCall(activity, type, extra, 18), 500L)
                }
            }

            9 -> {
                // PaymentMethodAdapter binds its method rows with this kind too: its panel hears the tapped method.
                if (target is PaymentMethodAdapter) return target.listener.target.viewModel.onMethodClicked(payload as PaymentMethodDto, false)
                val b = target as MultiTypeAdapter
                val e = payload as CancelTripAction
                (b.extra as ActionHandler).invoke(e)
            }


            11 -> { // selects a carrier and hides the panel
                val b = target as CarrierViewHolder
                val fo = payload as CarriersAdapter
                val index = b.layoutPosition
                // -1 means the holder has no position, and the tap is ignored.
                if (index != -1) {
                    val clicks = fo.selection
                    val carrierData = fo.items[index] as CarrierItem
                    val bottomSheetFragment = clicks.panel as PriravikCarriersPanel
                    val carrierId = carrierData.carrierId()
                    // The selection is stored on the panel before the callback runs, so the
                    // callback sees it. A null id is stored as 0.
                    bottomSheetFragment.selectedCarrierId = carrierId ?: 0
                    (clicks.onSelected as (CarrierItem) -> Unit).invoke(carrierData)
                    bottomSheetFragment.carriersBehavior?.setState(5)
                }
            }

            13 -> {
                val b = target as TariffCategoryViewHolder
                val jp = payload as OptionsAdapter
                // Taps on a holder with no position (-1) are ignored.
                if (b.adapterPosition != -1) {
                    CoroutineLauncher.launchDefault(jp, null, null, ScopedAction(jp, b, null, 17), 3)
                }
            }

            14 -> {
                val b = target as TariffAdapter
                val tariff = payload as TariffItem
                b.onTariffClick.invoke(tariff)
            }

            15 -> { // picks a city; picking the current city again clears the choice
                val b = target as SelectableAdapter
                val row = payload as CityRow
                val region = b.selection as CitySelectListener
                val section = row.city
                val onSectionSelected = (region.fragment as CityPickerFragment).viewModel()
                val city = onSectionSelected.session.state().city
                val value = city?.id
                val analytics = onSectionSelected.analytics
                val cityId = section.id
                if (analytics.enabled) {
                    analytics.tracker.send(
                        AnalyticsEvent(
                            4,
                            "cCity",
                            mapOf(
                                "id_city" to value.toString(),
                                "id_ccity" to cityId.toString(),
                            ),
                        )
                    )
                }
                // Tapping the already chosen city emits 0. For example, with city 5 chosen,
                // tapping 5 emits 0 and tapping 7 emits 7. With no city chosen, the tapped id is
                // emitted.
                onSectionSelected.selectedCityId.emit(if (value == null || cityId != value) cityId else 0)
            }

            16 -> { // opens the CPF screen
                val activity = target as ConfirmIdentityActivity
                val option = payload as IdentityRequirementsParcel
                val clickStream = activity.analytics
                val skipAvailable = option.skipAvailable
                LayoutInflaterUtils.logEvent(
                    if (skipAvailable) "pConfirmChooseSkip" else "bConfirmChooseCPF",
                    null,
                    6,
                    clickStream.analytics,
                )
                val launcher = activity.resultLauncher
                if (launcher != null) {
                    val intent = Intent(activity, CPFActivity::class.java)
                    intent.putExtra("extraSkipAvailable", skipAvailable)
                    launcher.launch(intent)
                }
            }

            17 -> { // picks a country or another country entry
                val b = target as CountryRow
                val host = (payload as CountryAdapter).host
                val pickItem = b.item
                when (pickItem) {
                    is CountryItem -> {
                        val cities = (host.fragment as CountryPickerFragment).viewModel()
                        val analytics = cities.analytics
                        if (analytics.enabled) {
                            LayoutInflaterUtils.logEvent("cCountry", null, 6, analytics.tracker)
                        }
                        val items = pickItem.cities
                        // A country with exactly one city selects that city directly when
                        // auto-select is enabled and not blocked, skipping the city list.
                        if (items.size == 1 && cities.autoSelectEnabled && !cities.autoSelectBlocked) {
                            cities.selectedCityId.emit((items[0] as CountryCity).id)
                        } else {
                            // The list is built from the current country, with an empty list when
                            // there is none.
                            cities.selectedCountry.emit(pickItem)
                            val current = cities.currentCountry.current() as CountryItem?
                            val list = SharedUtils.buildCityList(
                                if (current != null) arrayListOf(current) else ArrayList(),
                                "",
                                cities.listOptions(),
                            )
                            cities.cityItems.emit(list)
                            cities.query.emit("")
                            // The list and the empty query are emitted before the screen switches,
                            // so the city screen opens with fresh data.
                            cities.screen.emit(PickerScreen.CITIES)
                        }
                    }

                    is OtherCountryItem -> {
                        // Other countries are only reported and emitted, with no auto-select.
                        val providersInRegion = (host.fragment as CountryPickerFragment).viewModel()
                        val analytics = providersInRegion.analytics
                        if (analytics.enabled) {
                            LayoutInflaterUtils.logEvent("cCountry", null, 6, analytics.tracker)
                        }
                        providersInRegion.otherCountry.emit(pickItem)
                    }
                }
            }

            18 -> {
                val b = target as CustomItemViewHolder
                val choice = payload as Item
                b.onChoiceClick.invoke(choice)
            }

            19 -> { // closes the panel and opens the debt link
                val b = target as DebtInfoPanel
                val debt = payload as DebtInfo
                // The panel is closed before the link opens.
                b.dismissAllowingStateLoss()
                val context = b.requireContext()
                val url = debt.url
                val param = (b.buildConfiguration as AppBuildConfiguration).linkParam()
                // Link failures are reported instead of thrown.
                val error = runCatching {
                    AppLog.debug(context, "Deeplink", "String: " + LinkUtils.buildLink(url, param))
                    val uri = Uri.parse(LinkUtils.buildLink(url, param))
                    context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                }.exceptionOrNull()
                if (error != null) {
                    AppLog.reportError(context, error)
                }
            }

            20 -> { // closes the dialog, then runs the callback in the background
                val b = target as DefaultBottomSheetDialog
                val function = payload as Function1<Boolean, Unit>
                // The dialog is closed first. The callback then runs on the background dispatcher
                // inside the dialog's lifecycle scope.
                b.dismissAllowingStateLoss()
                CoroutineLauncher.launchDefault(
                    b.lifecycleScope,
                    Dispatchers.IO,
                    null,
                    CallbackJob(0, null, function),
                    2,
                )
            }

            21 -> {
                val b = target as ItemViewHolder
                val r = payload as ResultsAdapter
                // The position is checked for -1 before it is read again for the callback.
                if (b.adapterPosition != -1) {
                    val callback = r.listener as RouteHost? // IconSelectListener: the route rows' host (this file's IconSelectListener is case 18's icon listener)
                    callback?.onItemSelected(b.adapterPosition)
                }
            }

            22 -> {
                val b = target as ExtendedCarTariffViewHolder
                val option = payload as ExtendedCarTariffItem
                b.onOptionClick.invoke(option)
            }

            23 -> {
                val b = target as ActionAdapter
                val td = payload as ActionItem
                CoroutineLauncher.launchDefault(b, null, null, SuspendCaseContinuation(td, null, 23), 3)
            }
            24 -> { // a disabled name field offers a support request dialog
                val b = target as TextInputEditText
                val panel = payload as FioPanel
                // Only a disabled field opens the dialog. Taps on an enabled field do nothing
                // here.
                if (!b.isEnabled) {
                    val fragment = DialogFactory.create(SwitchFunction1(panel, 21))
                    val analytics = panel.defaultDialogAnalytics
                    analytics.tracker.send(
                        AnalyticsEvent(
                            4,
                            "wNotification",
                            mapOf("code" to "support_request", "channel" to "LocalDialog"),
                        )
                    )
                    ColorUtils.show(panel, fragment, "FRAGMENT_DIALOG_TAG")
                }
            }

            25 -> { // opens a search result unless one is still pending
                val b = target as JointTripViewHolder
                val adapter = payload as ResultsAdapter
                val position = b.adapterPosition
                if (position != -1) {
                    val screen = adapter.listener as ResultsJointTripFragment
                    val clickedResult = (adapter.items as ArrayList<*>).getOrNull(position) as SearchResultJointTrip?
                    val resultsAdapter = screen.resultsAdapter
                    // busy is null when the screen has no results adapter, and a null busy counts
                    // as not busy.
                    val busy = if (resultsAdapter != null) resultsAdapter.pendingId != null else null
                    // While an id is pending, further taps are ignored. A position past the list
                    // end gives a null result and is also ignored.
                    if ((busy?.not() ?: true) && clickedResult != null) {
                        val analytics = screen.analytics
                        val current = screen.resultsAdapter
                        // count is 0 when the screen has no results adapter.
                        val count = if (current != null) (current.items as ArrayList<*>).size else 0
                        // A null order id is reported as 0.
                        val orderId = clickedResult.orderId() ?: 0L
                        val tracker = analytics.tracker
                        tracker.send(
                            AnalyticsEvent(
                                4,
                                "SearchGDriveClk",
                                mapOf(
                                    "position" to position.toString(),
                                    "count" to count.toString(),
                                    "oid" to orderId.toString(),
                                ),
                            )
                        )
                        CoroutineLauncher.launchDefault(screen, null, null, SelectResultJob(screen, clickedResult, null, 18), 3)
                    }
                }
            }

            26 -> { // closes the panel and opens the chosen top-up method
                val b = target as MultiTypeAdapter
                val method = payload as TopUpMethod
                val panel = (b.extra as DelegateHolder).fragment as KasproWalletTopUpPanel
                // The panel is closed before the method screen starts.
                panel.dismiss()
                val context = panel.requireContext()
                val intent = Intent(context, KasproWalletTopUpMethodActivity::class.java)
                intent.putExtra("extraTopUpMethodCode", method.code)
                panel.startActivity(intent)
            }

            27 -> { // copies the value without spaces
                val b = target as KasproWalletTopUpTypeInfoFragment
                val value = payload as String
                val clipboard = b.requireContext().getSystemService(Context.CLIPBOARD_SERVICE)
                // When the service is not a ClipboardManager, nothing is copied and no toast is
                // shown.
                val clipboardWithData = clipboard as? ClipboardManager
                if (clipboardWithData != null) {
                    // Clipboard or toast failures are swallowed, and no toast follows a failed
                    // copy.
                    runCatching {
                        // Every space is removed, so "1234 5678" is copied as "12345678".
                        clipboardWithData.setPrimaryClip(ClipData.newPlainText("text", value.replace(" ", "")))
                        val context = b.requireContext()
                        Toasts.show(context, b.getString(R.string.copied_text), false)
                    }
                }
            }

            28 -> { // navigates to the type info screen
                val b = target as MultiTypeAdapter
                val method = payload as TopUpMethodTypeDataset
                val navController = NavHostFragment.findNavController(
                    (b.extra as ListFragmentRef).fragment as KasproWalletTopUpTypesListFragment
                )
                val destination = navController?.currentDestination
                val action = destination?.getAction(R.id.action_to_type_info)
                // The navigation happens only when the current destination defines this action.
                if (action != null) {
                    val bundle = Bundle()
                    // The check is on the declared class, not on the instance, so every tap takes
                    // the same branch. Parcelable is tried before Serializable.
                    if (Parcelable::class.java.isAssignableFrom(TopUpMethodTypeDataset::class.java)) {
                        bundle.putParcelable("extraType", method as Parcelable)
                    } else {
                        if (!Serializable::class.java.isAssignableFrom(TopUpMethodTypeDataset::class.java)) {
                            Errors.unsupported(
                                TopUpMethodTypeDataset::class.java.name +
                                    " must implement Parcelable or Serializable or must be an Enum."
                            )
                            // If the type is neither Parcelable nor Serializable, the error is
                            // raised and no navigation happens.
                            return
                        }
                        bundle.putSerializable("extraType", method as Serializable)
                    }
                    navController!!.navigate(R.id.action_to_type_info, bundle, null)
                }
            }

            10 -> {
                val b = target as EntryAdapter
                val entry = payload as Entry
                val item = entry
                val id = item.id
                // A null id is passed on as 0.
                b.onEntryClick.invoke(id ?: 0L, item.details)
            }

            12 -> {
                val b = target as MethodsAdapter
                val wo = payload as MethodItem
                b.onMethodClick.invoke(wo)
            }

            else -> { // hides the progress and shows the list
                // This branch handles every clickType not listed above. The payload must be an
                // ArrayList.
                val b = target as ResultsScreen
                b.progress().setShown(false)
                b.showItems("", payload as ArrayList<Any?>)
            }
        }
    }
}

/** Case 8's names: the panel's listener (the trip screen), the header's extra data, the trip screen's content to post on. */
private val CancelReasonsPanel.cancelListener get() = reasonsListener
private val CancelReasonsHeaderDataset.extra get() = additionalData
private val ActivityTripBinding.contentRoot get() = contentLayout

/*
 * Case 15 (SelectableListAdapter's city rows, CitySelectFragment's list): the picker's view model is the
 * activity's CitiesViewModel; its current city is the one chosen (navigator), and a tapped id chooses that
 * city of the list (CitiesViewModel.choose; the screen closes with it); 0, the current city tapped again, chooses none.
 */
private fun CityPickerFragment.viewModel() = viewModel
private val CitiesViewModel.session get() = this
private fun CitiesViewModel.state() = this
private val CitiesViewModel.city: UserLocation? get() = navigator.value
private val CitiesViewModel.selectedCityId get() = this
private fun CitiesViewModel.emit(id: Int) {
    choose(cityList.value?.firstOrNull { it.id == id } ?: return)
}

/* Case 19: the panel's build configuration (its app info, the app environment); the debt link opens with the app's link parameters, of which this version knows none. */
private val DebtInfoPanel.buildConfiguration get() = appInfoProvider
private fun AppBuildConfiguration.linkParam(): Map<String, String> = emptyMap()
private object LinkUtils {
    fun buildLink(url: String, params: Map<String, String>): String = AppUtils.appendQueryParams(url, params)
}

/* Case 22 (TariffAdapter2's extended tariff card): the holder's tariff-selected callback gets the card's item. */
private val ExtendedCarTariffViewHolder.onOptionClick get() = onTariffSelected::invoke

// Case 7's names: the adapter's click handler is the call methods state, the panel's listener hears the choice.
private val CallMethodsAdapter.state get() = clickHandler as CallMethodsState
private val CallMethodsPanel.callMethodsListener get() = listener

/*
 * Case 6 (AppUpdateActivity's update button): the offer's action is its AccountLink (DataSourceRepository 7),
 * opened outside the app with no link parameters of this version's; the click analytics are the screen's
 * tracker with no base parameters, and the app is never one that can be opened (CheckRedirectUseCase finds
 * no local variant installed).
 */
private class UpdateOfferAnalytics(val tracker: AnalyticsTracker) {
    val canOpen = false
    fun baseParams(): MutableMap<String, Any?> = mutableMapOf()
}
private fun AppUpdateActivity.analytics() = UpdateOfferAnalytics(analytics)
private val AccountLink.isDeeplink get() = isOpened
private val AccountLink.param: Map<String, String> get() = emptyMap()
private fun LinkUtils.openExternal(activity: AppUpdateActivity, url: String, param: Map<String, String>) = ScreenLauncher.openUrl(activity, url, param, false)

// Case 14 (back from SwitchClickListenerLeftOut): the tapped tariff goes to the adapter's click listener.
@Suppress("UNCHECKED_CAST")
private val TariffAdapter.onTariffClick get() = clickListener as (Any?) -> Any?

// Case 3 (a search line's clear button on the text address search, AddressTextSearchFragment): the line's
// binding and index (0 the pick-up, 1 the destination), its field, the screen's analytics and view model.
class SearchLineHolder(val binding: AddressSearchBarBinding, val index: Int)
private val AddressSearchBarBinding.searchField get() = editText
private fun AddressTextSearchFragment.analytics() = analytics
private fun AddressTextSearchFragment.viewModel() = viewModel


// Case 2 (back from SwitchClickListenerLeftOut): the text search's city token, set by the field's SearchResultObserver
// (the holder: its index is the observer's field, 0 or 1); the view model's city and field state of that index.
private val CityTokenHolder.index get() = requestCode
private val AddressSearchBarBinding.tokenView get() = hintBinding
private var AddressSelectionViewModel.fromCity: Address? get() = firstCity; set(v) { firstCity = v }
private var AddressSelectionViewModel.toCity: Address? get() = secondCity; set(v) { secondCity = v }
private val AddressSelectionViewModel.fromState get() = firstState
private val AddressSelectionViewModel.toState get() = secondState
private fun <T> MutableValue<T>.emit(value: T?) = setValue(value)

// Case 11 (back from SwitchClickListenerLeftOut): CarrierAdapter's row (CarrierRows' names); the panel's sheet behaviour.
private val PriravikCarriersPanel.carriersBehavior get() = bottomSheetBehavior

/*
 * Cases 21 and 25 (RouteAdapter's rows, which name this listener HolderClickListener): a route row's tap goes to the
 * adapter's host (21); a joint trip result's tap (25) goes to the results screen, the adapter's selected trip (its row
 * shown selected while the pick is under way) holding further taps off; the screen's analytics are the joint trip ones.
 */
private val ResultsAdapter.listener get() = host
private val ResultsAdapter.pendingId get() = selectedId
private val ResultsJointTripFragment.resultsAdapter get() = adapter
private fun SearchResultJointTrip.orderId(): Long? = id

/*
 * Case 1 (SearchResultsAdapter's "tell the driver" row, whose HolderClickAction hands its click here): the row's title
 * goes on to the holder's callback as the text to pass, with its flag; a holder without a callback does nothing.
 */
@Suppress("UNCHECKED_CAST")
private val TellDriverViewHolder.onSuggestionClick get() = (callback ?: { _: Any? -> Unit }) as (Any?) -> Any?
private val Navigator2.label get() = title
data class FragmentConfig0(val text: String, val flag: Boolean)


/*
 * Cases 10, 12 and else (back from SwitchClickListenerLeftOut): the list and screen types their lines read,
 * written plain as nothing in the tree holds them (no built adapter or screen builds these kinds). An entry row's item
 * (10; the tag list's Entry is another class), a methods list's click (12), a results screen with its progress (else).
 */
interface EntryItem {
    val id: Long?
    val details: Any?
}
class EntryAdapter(val onEntryClick: (Long, Any?) -> Unit)
interface MethodItem
class MethodsAdapter(val onMethodClick: (MethodItem) -> Unit)
interface ResultsScreen {
    fun progress(): View
    fun showItems(query: String, items: ArrayList<Any?>)
}
private fun View.setShown(shown: Boolean) = ViewUtils.setShown(this, shown)
