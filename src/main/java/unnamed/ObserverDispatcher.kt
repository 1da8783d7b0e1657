/*
 * Turns one observed value into view updates on an order-service fragment, with the constructor's
 * mode fixing how the value is cast and which widgets it touches. Each instance serves one kind of
 * value, so a value whose type doesn't match its mode fails the cast with a ClassCastException.
 * Branches mostly reach views through the order, options and toolbar panels of fragment.binding.
 * Several also log through orderTracker, write view-model state, or queue work such as delayed
 * scroll runnables, icon requests and layout listeners. Modes 0 to 19 are listed; any other mode
 * takes an ActionButtonState.
 */
package unnamed

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.pyaterochka.client.R
import com.priravik.feature.widget.OrderActionButtonView
import com.priravik.feature.widget.PhoneEditText
import com.priravik.feature.widget.PriceTextAccentButton
import com.priravik.feature.widget.SearchJointTripsButton
import com.priravik.feature.widget.ShimmerPriravikLayout
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import unnamed.OrderFooterPanelBinding as OrderPanelBinding
import unnamed.OrderMainContentBinding as OrderOptionsBinding
import unnamed.UiUtils.dpToPx
import unnamed.UiUtils.dpToPxInt
import unnamed.OrderServiceLayoutListener
import unnamed.RoundedCornersTransformation as CornerRadiusTransformation
import coil.request.ImageRequest
import coil.transform.Transformation
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Applies an observed value to the views of [fragment]; [mode] selects which value is handled. */
class ObserverDispatcher(
    @JvmField val fragment: OrderServiceFragment,
    @JvmField val mode: Int,
) : androidx.lifecycle.Observer<Any?> {

    /**
     * Runs once per emitted value and does its work synchronously, apart from the posted
     * runnables, animations, coroutine and icon request that some branches start.
     */
    override fun onChanged(data: Any?) {
        when (mode) {
            0 -> {
                // The generic arguments of Pair are unchecked at runtime, so only the Pair itself
                // is verified here; a wrong element type fails later, where the items are used.
                val (items, state) = data as Pair<List<RoutePointItem>, RouteState>
                // True when the adapter's enabled-item flag matches whether any incoming item is
                // visible. Example: the adapter reports an enabled item but no item is visible, so
                // true == false gives false and the options content is hidden.
                val adapterInitialized = fragment.routePointAdapter?.hasEnabledItem() == items.any { it.isVisible }
                if (!adapterInitialized) {
                    OrderServiceFragment.hideLayout((fragment.binding.optionsPanel as OrderOptionsBinding).content)
                }
                // Every point's address is passed in list order, including points that are not
                // visible.
                fragment.orderTracker.updateAddresses(
                    items.map { it.routePoint.address },
                    null,
                    "OrderServiceFragment",
                    false
                )
                // Runs after the options content has been hidden, when that happens, so the new
                // route items are bound with the panel already collapsed.
                fragment.routePointAdapter?.setItems(items, state)
            }
            1 -> {
                val enabled = data as Boolean
                // The placeholder and the real button swap by alpha, and the button is also
                // disabled so it can't take taps while invisible.
                if (enabled) {
                    ((fragment.binding.orderPanel as OrderPanelBinding).optionsButton as OrderActionButtonView).alpha = 0f
                    ((fragment.binding.orderPanel as OrderPanelBinding).optionsButton as OrderActionButtonView).isEnabled = false
                    ((fragment.binding.orderPanel as OrderPanelBinding).optionsButtonPlaceholder as ShapeableImageView).alpha = 1f
                } else {
                    ((fragment.binding.orderPanel as OrderPanelBinding).optionsButtonPlaceholder as ShapeableImageView).alpha = 0f
                    ((fragment.binding.orderPanel as OrderPanelBinding).optionsButton as OrderActionButtonView).alpha = 1f
                    ((fragment.binding.orderPanel as OrderPanelBinding).optionsButton as OrderActionButtonView).isEnabled = true
                }
            }
            2 -> {
                val count = data as Int
                ((fragment.binding.orderPanel as OrderPanelBinding).optionsButton as OrderActionButtonView).setCount(count)
            }
            3 -> {
                // The shimmer and the tariff list always get opposite visibility, so exactly one
                // of them shows.
                val showShimmer = data as Boolean
                (((fragment.binding.orderPanel as OrderPanelBinding).tariffsShimmer as ShimmerListBinding).shimmer as ShimmerPriravikLayout)
                    .setVisible(showShimmer)
                ((fragment.binding.orderPanel as OrderPanelBinding).tariffsList as RecyclerView).setVisible(!showShimmer)
            }
            4 -> {
                val state = data as ServiceUiState
                // Plays the entrance animation only for the first fill, when the adapter has no
                // categories yet, and only while the view model's animateTariffs flag is set.
                if (fragment.optionsAdapter?.categories?.isEmpty() == true && fragment.tariffsViewModel.animateOrderButton.value == true) {
                    val rv = (fragment.binding.orderPanel as OrderPanelBinding).tariffsList as RecyclerView
                    // A running animation is cancelled first so its end values can't overwrite the
                    // reset below.
                    rv.animate().cancel()
                    rv.alpha = 0f
                    // The list starts 64 dp to the right; at a density of 2.0 that is 128 px, and
                    // it slides back to 0 while fading in over 400 ms.
                    rv.translationX = dpToPxInt(64, fragment.requireContext()).toFloat()
                    rv.animate()
                        .alpha(1f)
                        .translationX(0f)
                        .setDuration(400)
                        .start()
                }
                // A null categories list becomes an empty list, so the adapter never holds null;
                // categoriesChanged is set before refresh so the refresh sees the change.
                fragment.optionsAdapter?.let {
                    it.categories = state.categories?.toMutableList() ?: mutableListOf()
                    it.categoriesChanged = true
                    it.refresh()
                }
                // The selection and extras are applied in a second step, after the new categories
                // are already in place, and then the adapter is refreshed again.
                fragment.optionsAdapter?.let {
                    it.selection = state.selection
                    it.extras = state.extras
                    it.refresh()
                }
                ((fragment.binding.orderPanel as OrderPanelBinding).tariffsList as RecyclerView)
                    .postDelayed(SelectedItemScroller(fragment, 0), 500)
                // The design flag is read once and shared by both mode items and the route
                // adapter, so they can't disagree.
                val isNew = fragment.settings.isNewDesign()
                (fragment.binding.optionsPanel as OrderOptionsBinding).primaryModeItem.setNewDesign(isNew)
                (fragment.binding.optionsPanel as OrderOptionsBinding).secondaryModeItem.setNewDesign(isNew)
                fragment.routePointAdapter?.let {
                    it.newDesign = isNew
                    it.refresh()
                }
                fragment.orderTracker.logTariffType()
                // Follow-up actions are reloaded after every categories update.
                fragment.actionsViewModel.loadData(fragment.requireContext())
            }
            5 -> {
                val info = data as ExtrasUiState
                // Same first-fill entrance animation as mode 4, here gated on the category adapter
                // having no items yet.
                if (fragment.tariffCategoryAdapter?.items?.isEmpty() == true && fragment.tariffsViewModel.animateOrderButton.value == true) {
                    val rv = (fragment.binding.orderPanel as OrderPanelBinding).tariffsList as RecyclerView
                    rv.animate().cancel()
                    rv.alpha = 0f
                    rv.translationX = dpToPxInt(64, fragment.requireContext()).toFloat()
                    rv.animate()
                        .alpha(1f)
                        .translationX(0f)
                        .setDuration(400)
                        .start()
                }
                // A null items list becomes an empty list, and the adapter is told to reset its
                // selected item before the selection below is applied.
                fragment.tariffCategoryAdapter?.setItems(info.items?.toMutableList() ?: mutableListOf(), resetSelectedItem = true)
                fragment.tariffCategoryAdapter?.let {
                    it.selection = info.selection
                    it.extras = info.extras
                    it.refresh()
                }
                ((fragment.binding.orderPanel as OrderPanelBinding).tariffsList as RecyclerView)
                    .postDelayed(SelectedItemScroller(fragment, 1), 500)
                fragment.orderTracker.logTariffType()
                fragment.actionsViewModel.loadData(fragment.requireContext())
            }
            6 -> {
                val isCallAvailable = data as Boolean
                if (isCallAvailable) {
                    // The event and the zeroed price happen only when calling is available; the
                    // title is set in both cases, choosing the call text or the order text.
                    fragment.orderTracker.analytics.track(AnalyticsEvent(4, "wBlkRegionBigBtn", mapOf("desc" to "0")))
                    ((fragment.binding.orderPanel as OrderPanelBinding).orderButton as PriceTextAccentButton).setPrice(0, false)
                }
                ((fragment.binding.orderPanel as OrderPanelBinding).orderButton as PriceTextAccentButton)
                    .setButtonTitle(1, fragment.getString(if (isCallAvailable) R.string.call_to_operator else R.string.DoOrder))
            }
            7 -> {
                val address = data as AddressItem?
                if (address != null && fragment.actionsViewModel.canApplyAddress.value == true) {
                    // Runs only for a non-null address while canApplyAddress is true; the payment
                    // call is started through launchDefault rather than run inline.
                    fragment.launchDefault {
                        fragment.onPayFromBonuses()
                    }
                }
            }
            8 -> {
                // Null passes straight through, so updateCalculation must accept it.
                fragment.updateCalculation(data as Boolean?)
            }
            9 -> {
                val title = data as String
                // In compact mode the title is cleared no matter what the value holds.
                if (fragment.actionsViewModel.isCompactMode.value == true) ((fragment.binding.toolbarLayout as ToolbarBinding).toolbar as Toolbar).title = ""
                else ((fragment.binding.toolbarLayout as ToolbarBinding).toolbar as Toolbar).title = title
            }
            10 -> {
                // A null selected list becomes empty, so updateOptions always gets a list.
                val otd = data as OrderServiceOptionsDataset
                (fragment.binding.optionsPanel as OrderOptionsBinding).optionsList
                    .updateOptions(otd.items, otd.selected ?: emptyList(), otd.config)
            }
            11 -> {
                val otd = data as OrderServiceOptionsDataset
                (fragment.binding.optionsPanel as OrderOptionsBinding).extraOptionsList
                    .updateOptions(otd.items, otd.selected ?: emptyList(), otd.config)
                // Contact fields change only when contact data is present; otherwise they keep
                // what they showed before.
                val otdOther = otd.contact
                if (otdOther != null) {
                    val phone = otdOther.phone
                    (fragment.binding.optionsPanel as OrderOptionsBinding).contactFields.setCommentVisible(otdOther.commentVisible)
                    ((fragment.binding.optionsPanel as OrderOptionsBinding).contactFields.commentText as MaterialTextView).text = otdOther.comment
                    (fragment.binding.optionsPanel as OrderOptionsBinding).contactFields.setPhoneVisible(otdOther.phoneVisible)
                    ((fragment.binding.optionsPanel as OrderOptionsBinding).contactFields.phoneInput as PhoneEditText)
                        .setText(if (phone.isNullOrBlank()) "" else "+$phone")
                    val phoneInput = (fragment.binding.optionsPanel as OrderOptionsBinding).contactFields.phoneInput as PhoneEditText
                    // Moves the cursor to the end of the shown text, position 4 for "+123", and to
                    // 0 when the text is null.
                    phoneInput.setSelection(phoneInput.text?.length ?: 0)
                }
            }
            12 -> {
                val enabled = data as Boolean
                // Same placeholder swap as mode 1, applied to the payment button.
                if (enabled) {
                    ((fragment.binding.orderPanel as OrderPanelBinding).paymentButton as OrderActionButtonView).alpha = 0f
                    ((fragment.binding.orderPanel as OrderPanelBinding).paymentButton as OrderActionButtonView).isEnabled = false
                    ((fragment.binding.orderPanel as OrderPanelBinding).paymentButtonPlaceholder as ShapeableImageView).alpha = 1f
                } else {
                    ((fragment.binding.orderPanel as OrderPanelBinding).paymentButtonPlaceholder as ShapeableImageView).alpha = 0f
                    ((fragment.binding.orderPanel as OrderPanelBinding).paymentButton as OrderActionButtonView).alpha = 1f
                    ((fragment.binding.orderPanel as OrderPanelBinding).paymentButton as OrderActionButtonView).isEnabled = true
                }
            }
            13 -> {
                val method = data as PaymentMethodDto?
                fragment.orderTracker.logTariffType()
                // One 24 dp size is used for both width and height, so the icon request is square.
                val size = dpToPxInt(24, fragment.requireContext())
                val request = ImageRequest.Builder(fragment.requireContext())
                val iconUrl = method.paymentIconUrl()
                request.data = iconUrl
                // The icon URL string is used as both the memory and the disk cache key, so
                // requests for the same icon share cached entries.
                request.memoryCacheKey = iconUrl.toString()
                request.diskCacheKey(iconUrl.toString())
                request.size(size, size)
                // The type is compared ignoring case, and a null method gives no match, so no
                // corner transformation is added.
                if (method?.type.equals("Sbp", true)) {
                    val radius = dpToPx(4f, fragment.requireContext())
                    // Rounded corners for the SBP icon
                    request.transformations = arrayOf<Transformation>(
                        CornerRadiusTransformation(radius, radius, radius, radius)
                    ).toList().toReadOnlyList()
                }
                // The callback holds the fragment and the method so the loaded icon can be applied
                // once the request finishes.
                request.target = PaymentIconCallback(fragment, method, 20, false)
                // Called before build, so the builder is finished before the request is created
                // and queued.
                request.prepare()
                val iconRequest = request.build()
                fragment.imageLoader.enqueue(iconRequest)
                ((fragment.binding.orderPanel as OrderPanelBinding).paymentButton as OrderActionButtonView)
                    .setText(method.paymentTitle(fragment.currency))
            }
            14 -> {
                val (title, alertText) = data as Pair<String?, String?>
                // A null or empty alert shows ic_time, and any other text shows ic_time_later.
                val icon = if (alertText.isNullOrEmpty()) R.drawable.ic_time else R.drawable.ic_time_later
                ((fragment.binding.orderPanel as OrderPanelBinding).timeButton as OrderActionButtonView).setStartIconResource(icon)
                ((fragment.binding.orderPanel as OrderPanelBinding).timeButton as OrderActionButtonView).setText(title)
            }
            15 -> {
                val loading = data as Boolean
                ((fragment.binding.orderPanel as OrderPanelBinding).orderButton as PriceTextAccentButton).setLoading(loading)
                // When loading starts the price is reset and priceState is copied with highlighted
                // off. When loading ends, only the loading flag changes.
                if (loading == true) {
                    ((fragment.binding.orderPanel as OrderPanelBinding).orderButton as PriceTextAccentButton).setPrice(0, true)
                    // Nothing is written when priceState holds null, because the safe call then
                    // gives null.
                    fragment.paymentViewModel.priceState.value =
                        fragment.paymentViewModel.priceState.value?.copy(highlighted = false)
                }
            }
            16 -> {
                val action = data as ServiceAction?
                if (action !is ServiceActionOpen) {
                    // Any action other than an open action clears formShown, and the none action
                    // also logs error code -1. The activity then handles every action, null
                    // included, if it is a MainActivityV2.
                    if (action == ServiceActionNone) {
                        fragment.orderTracker.logOrderError(-1)
                    }
                    fragment.orderTracker.formShown = false
                }
                (fragment.activity as? MainActivityV2)?.handleUiState(action)
            }
            17 -> {
                // Value 0 checks the primary item and 1 the secondary; null or any other number
                // unchecks both.
                val mode = data as Int?
                (fragment.binding.optionsPanel as OrderOptionsBinding).primaryModeItem.setChecked(mode == 0)
                (fragment.binding.optionsPanel as OrderOptionsBinding).secondaryModeItem.setChecked(mode == 1)
            }
            18 -> {
                // A null pair means nothing is available and gives a count of 0 with the button
                // hidden.
                val pair = data as Pair<Int, Boolean>?
                val available = pair != null
                val count = pair?.first ?: 0
                val showButton = pair?.second ?: false
                // The button and the count log are updated only in compact mode. The layout
                // listener below is added in every case.
                if (fragment.actionsViewModel.isCompactMode.value == true) {
                    if (available) fragment.orderTracker.logCityCount(count)
                    OrderServiceFragment.hideLayout((fragment.binding.orderPanel as OrderPanelBinding).container as ConstraintLayout)
                    ((fragment.binding.orderPanel as OrderPanelBinding).searchJointTripsButton as SearchJointTripsButton)
                        .setVisible(available)
                    ((fragment.binding.orderPanel as OrderPanelBinding).searchJointTripsButton as SearchJointTripsButton)
                        .updateTripsCount(count, showButton)
                }
                ((fragment.binding.orderPanel as OrderPanelBinding).container as ConstraintLayout)
                    .addOnLayoutChangeListener(OrderServiceLayoutListener(fragment, 1))
            }
            19 -> {
                val available = data as Boolean
                if (available) {
                    // The tip analytics are sent only when the tip is shown.
                    fragment.tipJointTripsAnalytics.send()
                }
                // The container is hidden before the tip button's visibility changes.
                OrderServiceFragment.hideLayout((fragment.binding.orderPanel as OrderPanelBinding).container as ConstraintLayout)
                ((fragment.binding.orderPanel as OrderPanelBinding).jointTripsTipButton as OrderActionButtonView).setVisible(available)
            }
            else -> {
                // The fallback for every mode above 19 and below 0, so that value must always be
                // an ActionButtonState.
                val state = data as ActionButtonState
                OrderServiceFragment.hideLayout((fragment.binding.orderPanel as OrderPanelBinding).container as ConstraintLayout)
                ((fragment.binding.orderPanel as OrderPanelBinding).calculationWarningButton as OrderActionButtonView).apply {
                    val activity = fragment.requireActivity()
                    val action = OrderServiceAction(fragment, 18)
                    // A state whose three strings are all empty means no warning: the flag is
                    // cleared and the button hidden. Any other state sets the title, click handler
                    // and log, then shows the button.
                    if (state == ActionButtonState("", "", "")) {
                        fragment.orderTracker.showCalculationWarningButton = false
                        setVisible(false)
                    } else {
                        setText(state.text)
                        // The listener keeps the activity, the action built above and this state,
                        // so a click acts on the state from when the button was set up.
                        setOnClickListener(ActionClickListener2(action, activity, state, 8))
                        fragment.orderTracker.logCalculationWarningButton()
                        setVisible(true)
                    }
                }
                ((fragment.binding.orderPanel as OrderPanelBinding).container as ConstraintLayout)
                    .addOnLayoutChangeListener(OrderServiceLayoutListener(fragment, 1))
            }
        }
    }
}

/** The service fragment's panels under the names these modes use: the order panel is the footer, the options panel the main content. */
private val FragmentOrderServiceBinding.orderPanel get() = footerPanel
private val FragmentOrderServiceBinding.optionsPanel get() = mainContent
private val FragmentOrderServiceBinding.toolbarLayout get() = toolbar
private val OrderPanelBinding.optionsButton get() = extraActionButton
private val OrderPanelBinding.orderButton get() = priceButton
private val OrderPanelBinding.tariffsList get() = rvTariffs
private val OrderPanelBinding.tariffsShimmer get() = shimmerTariffs
private val ShimmerListBinding.shimmer get() = shimmerLayout
private val OrderOptionsBinding.optionsList get() = olvAllOptions
private val OrderOptionsBinding.extraOptionsList get() = olvRequiredOptions
private val OrderOptionsBinding.contactFields get() = optionsFooter
private val OptionsFooterBinding.commentText get() = comment
private val OptionsFooterBinding.phoneInput get() = phone
private val OrderOptionsBinding.content get() = clScrollContainer
private fun OrderServiceFragment.Companion.hideLayout(layout: ConstraintLayout?) = beginLayoutTransition(layout)
/** The options dataset (modes 10/11) under the names these modes read: the items, the selected ids, the visibility handler, the comment/phone settings. */
@Suppress("UNCHECKED_CAST")
private val OrderServiceOptionsDataset.items get() = options as List<VisibilityHolder>?
@Suppress("UNCHECKED_CAST")
private val OrderServiceOptionsDataset.selected get() = blockedOptions as List<String>?
private val OrderServiceOptionsDataset.config get() = orderObject
private val OrderServiceOptionsDataset.contact get() = otherOptions
private val OtherOptionsSettings.commentVisible get() = isCommentAvailable
private val OtherOptionsSettings.phoneVisible get() = isOtherPhoneAvailable
private fun OptionsFooterBinding.setCommentVisible(visible: Boolean) = ViewUtils.setVisible(comment, visible)
private fun OptionsFooterBinding.setPhoneVisible(visible: Boolean) = ViewUtils.setVisible(phone, visible)
/** A route point's address as mode 0 logs it (RoutePanelCallback logs the same pointData). */
private val RoutePoint?.address get() = this?.pointData

/*
 * the rest of the names these modes read, joined onto the screen's own state (inferred):
 * mode 0's route state gives the route adapter its place id; modes 4/5 fill the tariff adapters as the
 * order panel's observer (OrderPanelObserver2 2/4) does; the mode items are the two route point views.
 */
private fun RoutePointAdapter.setItems(items: List<RoutePointItem>, state: RouteState) = setItems(items, RouteAdapterOptions(state.address))
private fun RoutePointAdapter.refresh() = notifyDataSetChanged()
private var OptionsAdapter.categoriesChanged: Boolean
    get() = itemsChanged
    set(value) { itemsChanged = value }
private var OptionsAdapter.selection: TariffCategory?
    get() = selectedCategory
    set(value) { selectedCategory = value }
private var OptionsAdapter.extras: List<Long>
    get() = selectedIds
    set(value) { selectedIds = value }
private fun OptionsAdapter.refresh() = notifyDataSetChanged()
private val ServiceUiState.selection get() = tariffGroup
private val ServiceUiState.extras get() = selectedIds
// A reset drops the selected tariff before the new items show; the adapter's enabled flag stays.
private fun TariffCategoryAdapter.setItems(tariffs: List<TaxiTariff>, resetSelectedItem: Boolean) {
    if (resetSelectedItem) selectedCategory = null
    setItems(ArrayList(tariffs), enabled)
}
private var TariffCategoryAdapter.selection: TaxiTariff?
    get() = selectedCategory
    set(value) { selectedCategory = value }
private var TariffCategoryAdapter.extras: SelectedInfo?
    get() = selectedInfo
    set(value) { selectedInfo = value }
private fun TariffCategoryAdapter.refresh() = notifyDataSetChanged()
private val ExtrasUiState.selection get() = tariff
private val ExtrasUiState.extras get() = selectedInfo
private val OrderOptionsBinding.primaryModeItem get() = rpvFrom
private val OrderOptionsBinding.secondaryModeItem get() = rpvTo
private fun com.priravik.feature.widget.RoutePointView.setChecked(checked: Boolean) { isActivated = checked }
// The order button: the title is its second section; a zero price hides the price (inferred).
private fun PriceTextAccentButton.setButtonTitle(section: Int, title: String) = setSectionText(section, title)
private fun PriceTextAccentButton.setPrice(price: Int, highlighted: Boolean) =
    setPriceTitleText(if (price == 0) null else price.toString())
/** The screen's follow-up actions state (inferred): its compact design flag; no address applies yet. */
private class ServiceActions(val fragment: OrderServiceFragment) {
    val isCompactMode = MutableLiveData(DesignFeatures.isCompactMode(fragment.getBooleanSystemParameterUseCase))
    val canApplyAddress = MutableLiveData(false)
    fun loadData(context: android.content.Context) = fragment.paymentViewModel.reload(context)
}
private val OrderServiceFragment.actionsViewModel get() = ServiceActions(this)
private fun OrderServiceFragment.launchDefault(block: suspend CoroutineScope.() -> Unit) =
    viewLifecycleOwner.lifecycleScope.launch(block = block)
// Paying from bonuses reloads the payment state (inferred).
private fun OrderServiceFragment.onPayFromBonuses() = paymentViewModel.reload(requireContext())
// A price calculation shows as the order button's loader; null counts as done.
private fun OrderServiceFragment.updateCalculation(calculating: Boolean?) =
    ((binding.orderPanel as OrderPanelBinding).orderButton as PriceTextAccentButton).setLoading(calculating == true)
private val OrderServiceFragment.tipJointTripsAnalytics: TipJointTripsAnalytics
    get() {
        val app = (generatedComponent() as FragmentComponentImpl).appComponent
        return TipJointTripsAnalytics(app.analyticsProvider.get() as AnalyticsTracker, app.bindingProvider())
    }
// Mode 13's icon request, written as coil's builder calls (as OrderPanelObserver2 7).
private var ImageRequest.Builder.data: Any?
    get() = null
    set(value) { data(value) }
private var ImageRequest.Builder.memoryCacheKey: String?
    get() = null
    set(value) { memoryCacheKey(value) }
private var ImageRequest.Builder.transformations: List<Transformation>
    get() = emptyList()
    set(value) { transformations(value) }
private var ImageRequest.Builder.target: coil.target.Target?
    get() = null
    set(value) { target(value) }
private fun ImageRequest.Builder.prepare() = this
private fun <T> List<T>.toReadOnlyList(): List<T> = java.util.Collections.unmodifiableList(this)
private fun PaymentMethodDto?.paymentIconUrl(): String? = this?.iconUrl
private val OrderServiceFragment.currency get() = stringResources()
// The method's title: its name, else its caption.
private fun PaymentMethodDto?.paymentTitle(strings: LocalizedStringResolver): String =
    this?.name?.takeIf { it.isNotEmpty() } ?: this?.caption ?: ""
