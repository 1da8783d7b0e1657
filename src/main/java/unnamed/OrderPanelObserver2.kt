/*
 * Routes one untyped observed value to one of many order-panel UI updates, chosen by the caseIndex
 * fixed at construction. Each branch casts the value to the type it expects and writes to views
 * reached through orderPanel.binding. Most visibility changes come after
 * orderPanel.beginTransition(), so they happen after that call. Branches 2 and 4 refresh a tariff
 * adapter, set up the tariff view, post a delayed runnable and launch a job; the fallback branch
 * animates the positive button bar and passes the service action to the hosting activity. A value
 * of the wrong type throws ClassCastException, so each instance must be attached only to a source
 * whose values match its index.
 */
package unnamed

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import com.pyaterochka.client.R
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.order.OrderPanelFragment
import unnamed.EasingInterpolator as PanelInterpolator
import unnamed.OrderPanelTask as OrderPanelRunnable
import com.priravik.feature.widget.PriceTextAccentButton
import com.priravik.feature.widget.SearchJointTripsButton
import androidx.lifecycle.lifecycleScope
import com.priravik.feature.widget.RoutePointView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.OrderPanelCoroutine3 as OrderPanelJob
import coil.ImageLoader
import coil.request.ImageRequest
import coil.transform.Transformation
import unnamed.RoundedCornersTransformation as RoundedCornersTransform

/** Applies observed values to the order panel; [caseIndex] selects which value is handled. */
class OrderPanelObserver2(val orderPanel: OrderPanelFragment, val caseIndex: Int) :
        androidx.lifecycle.Observer<Any?> {
    /**
     * The value arrives as Any? and is cast in every branch. For example, an observer built with
     * index 16 must only ever receive an Int.
     */
    override fun onChanged(it: Any?) {
        when (caseIndex) {
            0 -> {
                // A non-null cast, so a null value throws here. Branches 3, 5, 7 and 13 cast to
                // nullable types instead.
                val intended = it as Boolean
                with(orderPanel.binding) { legalView.setValue(intended) }
            }
            1 -> {
                // When true, this logs an analytics event and resets the order button state before
                // relabelling. When false, only the label changes, and any state set by branch 18
                // is left as it is.
                val needsOperatorHelp = it as Boolean
                if (needsOperatorHelp) {
                    orderPanel.analytics.tracker.track(
                            AnalyticsEvent(4, "wBlkRegionBigBtn", mapOf("desc" to "0")),
                    )
                    with(orderPanel.binding) { doOrderButton.setState(0, false) }
                }
                // The label is rewritten on every update, so a later false puts the DoOrder text
                // back after the operator text.
                with(orderPanel.binding) {
                    doOrderButton.setText(
                            1,
                            if (needsOperatorHelp) orderPanel.getString(R.string.call_to_operator) else orderPanel.getString(R.string.DoOrder),
                    )
                }
            }
            2 -> {
                val data = it as ServiceUiState
                val selection = data.selectedIds
                val selectedTariffGroup = data.tariffGroup

                // Called before any view change below, so the adapter and tariff view updates all
                // follow it.
                orderPanel.beginTransition()
                val adapter = orderPanel.newTariffsAdapter

                orderPanel.binding.apply {
                    // Runs only when the adapter exists and has no categories yet, so only the
                    // first fill animates. The order button then fades from 0 to 1 while sliding
                    // in from 64 dp over 400 ms. A null animateOrderButton value counts as false.
                    adapter?.takeIf { it.categories.isEmpty() }?.let {
                        val animate = orderPanel.optionsViewModel.animateOrderButton.value
                        if (animate == true) {
                            // Cancelling first keeps a running animation from overwriting the
                            // alpha and offset that are reset next.
                            bOrder.animate().cancel()
                            bOrder.alpha = 0f
                            bOrder.translationX =
                                    dpToPxInt(64, orderPanel.requireContext()).toFloat()
                            bOrder
                                    .animate()
                                    .alpha(1f)
                                    .translationX(0f)
                                    .setDuration(400)
                                    .start()
                        }
                    }

                    adapter?.let {
                        val categories = data.categories
                        // Copies into a new ArrayList so the adapter does not share the state's
                        // list. Null categories become an empty list.
                        it.categories = categories?.let { ArrayList(it) } ?: ArrayList()
                        it.itemsChanged = true
                        it.notifyDataSetChanged()
                    }

                    // The selection is applied after the items, followed by a second full refresh.
                    adapter?.let {
                        it.selectedCategory = data.tariffGroup
                        it.selectedIds = data.selectedIds
                        it.notifyDataSetChanged()
                    }
                    // With no selected group, the icon is cleared and the generic Tariff text is
                    // shown, and the count badge is left unchanged.
                    if (selectedTariffGroup != null) {
                        bTariff.setStartIconResource(
                                DialogFactory.tariffIcon(
                                        orderPanel.context,
                                        selectedTariffGroup.code,
                                        DialogFactory.iconTheme(orderPanel.appConfig),
                                ),
                        )
                        bTariff.setText(data.title ?: orderPanel.getString(R.string.Tariff))
                        // The badge appears only for multi-selection. With 3 selected ids the
                        // count is 3; with 1 or none it is 0.
                        bTariff.setCount(if (selection.size > 1) selection.size else 0)
                    } else {
                        bTariff.setStartIcon(null as android.graphics.drawable.Drawable?)
                        bTariff.setText(orderPanel.getString(R.string.Tariff))
                    }

                    // Runs at least 500 ms later on the view's thread. This branch posts index 4,
                    // while branch 4 posts index 5.
                    bOrder.postDelayed(OrderPanelRunnable(orderPanel, 4), 500)

                    // The design and read-only flags are applied to both the legal and terms views
                    // on every update.
                    val isNewDesign = orderPanel.bottomSheetViewModel.isNewDesign()
                    legalView.setNewDesign(isNewDesign)
                    termsView.setNewDesign(isNewDesign)
                    legalView.setReadOnly(orderPanel.orderViewModel.isReadOnly())
                    termsView.setReadOnly(orderPanel.orderViewModel.isReadOnly())
                    orderPanel.analytics.trackShow()
                    launchJob(orderPanel, block = OrderPanelJob(orderPanel, null, 4))
                }
            }
            3 -> {
                // A nullable cast: a null dataset empties both adapters instead of keeping their
                // old items.
                val data = it as NewOrderTariffsDataset?
                if (orderPanel.isViewReady()) {
                    orderPanel.newCategoriesAdapter.updateItems(data?.categories ?: emptyList<Any>())
                    orderPanel.tariffAdapter.updateItems(data?.tariffs ?: emptyList<Any>())
                }
            }
            4 -> {
                // Does the same work as branch 2, but for categoriesAdapter and extras state. It
                // does not touch the legal or terms views.
                val data = it as ExtrasUiState
                val selection = data.items
                val selectedTariff = data.tariff
                val selectedExtras = data.selectedInfo

                orderPanel.beginTransition()
                val adapter = orderPanel.categoriesAdapter

                orderPanel.binding.apply {
                    adapter?.takeIf { it.items.isEmpty() }?.let {
                        // A null flag counts as false.
                        val animate = orderPanel.optionsViewModel.animateOrderButton.value ?: false
                        if (animate) {
                            bOrder.animate().cancel()
                            bOrder.alpha = 0f
                            bOrder.translationX = dpToPxInt(64, orderPanel.requireContext()).toFloat()
                            bOrder.animate().alpha(1f).translationX(0f).setDuration(400).start()
                        }
                    }

                    adapter?.let {
                        // The list is copied, and a null list becomes empty before it goes to
                        // setItems.
                        val extendedTariffs = selection?.let { ArrayList(it) } ?: ArrayList()
                        it.setItems(extendedTariffs, true)
                    }

                    adapter?.let {
                        it.selectedCategory = selectedTariff
                        it.selectedInfo = selectedExtras

                        it.notifyDataSetChanged()
                    }

                    if (selectedTariff != null) {
                        bTariff.setStartIconResource(selectedTariff.carPicture)
                        // An empty title falls back to the Tariff string, as a null one does. In
                        // branch 2, only a null title falls back.
                        bTariff.setText(selectedExtras?.title?.takeIf { it.isNotEmpty() } ?: orderPanel.getString(R.string.Tariff))
                        // The badge is always cleared here, whatever the size of the selection.
                        bTariff.setCount(0)
                    } else {
                        bTariff.setStartIcon(null as android.graphics.drawable.Drawable?)
                        bTariff.setText(orderPanel.getString(R.string.Tariff))
                    }

                    bOrder.postDelayed(OrderPanelRunnable(orderPanel, 5), 500)

                    orderPanel.analytics.trackShow()
                    launchJob(orderPanel, block = OrderPanelJob(orderPanel, null, 5))
                }
            }
            5 -> {
                // A null value is passed through to showShimmer unchanged.
                val isShowShimmer = it as Boolean?
                orderPanel.showShimmer(isShowShimmer)
            }
            6 -> {
                val intended = it as Boolean
                with(orderPanel.binding) {
                    // Switches by alpha rather than visibility, so both views keep their layout
                    // space. Only orderIntendedView is disabled when faded; orderIntendedPanel
                    // changes only its alpha.
                    if (intended) {
                        orderIntendedView.alpha = 0f
                        orderIntendedView.isEnabled = false
                        orderIntendedPanel.alpha = 1f
                    } else {
                        orderIntendedPanel.alpha = 0f
                        orderIntendedView.alpha = 1f
                        orderIntendedView.isEnabled = true
                    }
                }
            }
            7 -> {
                // Nullable: info is passed as is to iconUrl, displayName and the icon listener.
                val info = it as PaymentMethodDto?
                orderPanel.analytics.trackShow()

                // One 24 dp value in pixels is used for both width and height, giving a square
                // icon.
                val imageSize = dpToPxInt(24, orderPanel.requireContext())
                val imageRequest =
                        ImageRequest.Builder(orderPanel.requireContext())
                                .apply {
                                    val iconUrl = info.iconUrl()
                                    data = iconUrl
                                    // The URL string is the key for both the disk and memory
                                    // caches, so repeated requests for the same icon share
                                    // entries.
                                    diskCacheKey = iconUrl.toString()
                                    memoryCacheKey(iconUrl.toString())
                                    size(imageSize, imageSize)
                                    // equals on a nullable receiver returns false for null. Only a
                                    // paymentType matching "Sbp" in any letter case gets 4 dp
                                    // rounding on all four corners.
                                    if (info?.paymentType.equals("Sbp", ignoreCase = true)) {
                                        val radius = dpToPx(4f, orderPanel.requireContext())
                                        transformations =
                                                toImmutableList(
                                                        arrayOf<Transformation>(
                                                                RoundedCornersTransform(radius, radius, radius, radius),
                                                        ).toList(),
                                                )
                                    }
                                    listener =
                                            PaymentMethodIconListener(
                                                    orderPanel,
                                                    info,
                                                    19,
                                                    false,
                                            )
                                    applyDefaults()
                                }
                                .build()
                orderPanel.imageLoader.enqueue(imageRequest)
                // The same display name goes to both the intended view and the method button, so
                // the two always show the same text.
                orderPanel.binding.orderIntendedView.setText(info.displayName(orderPanel.resourceProvider))
                orderPanel.binding.methodBtn.setText(info.displayName(orderPanel.resourceProvider))
            }
            8 -> {
                @Suppress("UNCHECKED_CAST")
                val (message, duration) = it as Pair<String?, String?>
                val iconId =
                        if (!duration.isNullOrEmpty()) {
                            R.drawable.ic_time_later
                        } else {
                            R.drawable.ic_time
                        }
                with(orderPanel.binding) {
                    dateView.setStartIconResource(iconId)
                    dateView.setText(message)
                    if (!duration.isNullOrEmpty()) {
                        preorderOption.showValue("")
                    } else {
                        val optionBinding = preorderOption.binding
                        // The value view is reset before being set to GONE, so it does not keep an
                        // earlier value when shown again.
                        resetView(optionBinding.valueView)
                        optionBinding.valueView.visibility = View.GONE
                    }
                }
            }
            9 -> {
                val shouldShow = it as Boolean
                orderPanel.beginTransition()
                // Visibility is switched only after beginTransition; branch 10 does the same for
                // the card option.
                orderPanel.binding.cashOption.visibilityState(shouldShow)
            }
            10 -> {
                val shouldShow = it as Boolean
                orderPanel.beginTransition()
                orderPanel.binding.cardOption.visibilityState(shouldShow)
            }
            11 -> {
                val shouldShow = it as Boolean
                orderPanel.beginTransition()

                orderPanel.binding.apply {
                    if (shouldShow) {
                        // Showing acts only on a change from not visible. A repeated true while
                        // visible does nothing, including no rebinding.
                        if (contentParent.visibility != View.VISIBLE) {
                            contentParent.visibilityState(true)
                            // The config decides which adapter is rebound. Whichever it picks, the
                            // whole list is marked changed so existing rows rebind once the
                            // container is visible again.
                            if (DialogFactory.useCategories(orderPanel.appConfig)) {
                                orderPanel.categoriesAdapter?.let {
                                    it.notifyItemRangeChanged(
                                            0,
                                            it.items.size,
                                    )
                                }
                            } else {
                                orderPanel.newTariffsAdapter?.let {
                                    it.notifyItemRangeChanged(
                                            0,
                                            it.categories.size,
                                    )
                                }
                            }
                        }
                    } else {
                        // Hiding is applied on every false, with no check of the current state.
                        contentParent.visibilityState(false)
                    }
                }
            }
            12 -> {
                val hasError = it as Boolean
                orderPanel.beginTransition()

                orderPanel.binding.apply {
                    if (hasError) {
                        // The visibility checks skip redundant writes. True shows both the error
                        // view and its separator; false sets both to GONE.
                        if (parcelDeliveryErrorView.visibility != View.VISIBLE) {
                            parcelDeliveryErrorView.visibility = View.VISIBLE
                        }
                        if (parcelDeliveryOptionSeparator.visibility != View.VISIBLE) {
                            parcelDeliveryOptionSeparator.visibility = View.VISIBLE
                        }
                    } else {
                        parcelDeliveryErrorView.visibility = View.GONE
                        parcelDeliveryOptionSeparator.visibility = View.GONE
                    }
                }
            }
            13 -> {
                @Suppress("UNCHECKED_CAST")
                val pair = it as Pair<Int, Boolean?>?
                val isShown = pair != null
                val position = pair?.first ?: 0
                val isChecked = pair?.second ?: false

                // In read-only mode the whole update is ignored, including analytics and
                // visibility.
                if (!orderPanel.orderViewModel.isReadOnly()) {
                    if (isShown) {
                        // Click time is logged only when the option is shown, with the position
                        // from the pair.
                        orderPanel.analytics.clickTime(position)
                    }
                    orderPanel.beginTransition()
                    with(orderPanel.binding) {
                        timeOption.visibilityState(isShown)
                        // bind runs even when hiding, then with position 0 and unchecked.
                        timeOption.bind(position, isChecked)
                    }
                }
            }
            14 -> {
                val tipShown = it as Boolean
                if (tipShown) {
                    // Logged on every true update, so repeated true values log repeatedly.
                    orderPanel.tipJointTripsAnalytics.logShown()
                }
                orderPanel.beginTransition()
                orderPanel.binding.jointTripTipView.visibilityState(tipShown)
            }
            15 -> {
                val intended = it as Boolean
                orderPanel.beginTransition()
                with(orderPanel.binding) {
                    // Same pattern as branch 6, but for the payment views and after
                    // beginTransition. Only paymentContainer changes its enabled flag.
                    if (intended) {
                        paymentContainer.alpha = 0f
                        paymentContainer.isEnabled = false
                        paymentButton.alpha = 1f
                    } else {
                        paymentButton.alpha = 0f
                        paymentContainer.alpha = 1f
                        paymentContainer.isEnabled = true
                    }
                }
            }
            16 -> {
                // The same count goes to both the container and the count view.
                val count = it as Int
                with(orderPanel.binding) {
                    paymentContainer.setCount(count)
                    paymentCountView.setCount(count)
                }
            }
            17 -> {
                val directed = it as Boolean
                orderPanel.beginTransition()

                with(orderPanel.binding) {
                    // Exactly one of doOrderButton and orderSiteButton is visible, depending on
                    // directed.
                    doOrderButton.visibility = if (directed) View.VISIBLE else View.GONE
                    orderSiteButton.visibility = if (directed) View.GONE else View.VISIBLE
                    // Checked only when directed. parcelDeliveryViewModel.value is cast to
                    // ParcelDeliveryViewModel, and a null loading value counts as false.
                    val isLoading =
                            directed &&
                                    (orderPanel.parcelDeliveryViewModel.value as ParcelDeliveryViewModel)
                                            .loadingState.value == true
                    parcelDeliveryCalculateBtn.visibility =
                            if (isLoading) View.VISIBLE else View.GONE
                    // Also requires directed. A null autopay info or null availability flag hides
                    // the signature.
                    val hasAutopay =
                            directed &&
                                    (orderPanel.bonusViewModel.value as PaymentViewModel)
                                            .autopayInfo.value?.isAvailable == true
                    signature.apply {
                        // Any click listener is removed, and the neutral tint is applied on every
                        // update.
                        setOnClickListener(null)
                        imageTintList =
                                ColorStateList.valueOf(context.getColor(R.color.IconNeutral))
                        visibility = if (hasAutopay) View.VISIBLE else View.GONE
                    }
                }
            }
            18 -> {
                val isTaxiSelected = it as Boolean
                with(orderPanel.binding) {
                    // The checked state is always set. The state reset and autopay change happen
                    // only when true.
                    doOrderButton.setChecked(isTaxiSelected)
                    if (isTaxiSelected) {
                        doOrderButton.setState(0, true)
                        val autopaySelection =
                                (orderPanel.bonusViewModel.value as PaymentViewModel).autopaySelection
                        // copy keeps the other fields and clears only selected. A null selection
                        // stays null.
                        autopaySelection.value = autopaySelection.value?.copy(selected = false)
                    }
                }
            }
            else -> {
                // Any index outside 0 to 18, including a negative one, lands here.
                val action = it as ServiceAction?
                when (action) {
                    is ServiceActionShow -> {
                        // Show waits 350 ms, then fades the bar in and moves it to its resting
                        // position over 250 ms.
                        with(orderPanel.binding) {
                            positiveButtonBar.animate().cancel()
                            positiveButtonBar
                                    .animate()
                                    .setInterpolator(PanelInterpolator(2))
                                    .setStartDelay(350)
                                    .setDuration(250)
                                    .alpha(1f)
                                    .translationY(0f)
                                    .withStartAction(null)
                                    .start()
                        }
                    }
                    is ServiceActionHide -> {
                        // Hide starts at once and slides the bar down by its measured height plus
                        // its bottom margin. For example, 120 px plus a 16 px margin moves it 136
                        // px, fully off its edge. Params without margins add 0.
                        with(orderPanel.binding) {
                            positiveButtonBar.animate().cancel()
                            positiveButtonBar
                                    .animate()
                                    .setInterpolator(PanelInterpolator(0))
                                    .setStartDelay(0)
                                    .setDuration(250)
                                    .alpha(0f)
                                    .translationY(
                                            positiveButtonBar.measuredHeight.toFloat() +
                                                    ((positiveButtonBar.layoutParams
                                                                    as?
                                                                    ViewGroup.MarginLayoutParams)
                                                            ?.bottomMargin ?: 0),
                                    )
                                    .withStartAction(OrderPanelRunnable(orderPanel, 3))
                                    .start()
                        }
                    }
                    else -> {}
                }
                // For every action other than ServiceActionOpen, including null, bsShown is
                // cleared. ServiceActionNone also logs a hide with -1.
                if (action !is ServiceActionOpen) {
                    if (action == ServiceActionNone) {
                        orderPanel.analytics.logHideBS(-1)
                    }
                    orderPanel.analytics.bsShown = false
                }

                (orderPanel.activity as? MainActivityV2)?.handleUiState(action)
            }
        }
    }
}

/*
 * The panel's views under the names these cases use, joined through OrderServiceFragment's
 * ObserverDispatcher, which does the same work on its footer panel: 1 (order button title) = its
 * 6 on the order button, 6 = its 12 (payment button and its placeholder), 7 = its 13 (payment
 * title), 8 = its 14 (time button), 13 = its 18 (joint-trips search button and count), 14 = its 19
 * (joint-trips tip button), 15/16 = its 1/2 (options/details button, placeholder and count).
 */
private val FragmentOrderPanelBinding.doOrderButton get() = bOrder
private val FragmentOrderPanelBinding.orderIntendedView get() = bPayment
private val FragmentOrderPanelBinding.orderIntendedPanel get() = bPaymentShimmer
private val FragmentOrderPanelBinding.methodBtn get() = bNewPayment
private val FragmentOrderPanelBinding.dateView get() = bTime
private val FragmentOrderPanelBinding.timeOption get() = bSearchJointTrips
private val FragmentOrderPanelBinding.jointTripTipView get() = bTipJointTrips
private val FragmentOrderPanelBinding.paymentContainer get() = bDetails
private val FragmentOrderPanelBinding.paymentButton get() = bDetailsShimmer
private val FragmentOrderPanelBinding.paymentCountView get() = bNewDetails
private fun View.visibilityState(visible: Boolean) = setVisible(visible)
private fun PriceTextAccentButton.setText(section: Int, text: String) = setSectionText(section, text)
private fun SearchJointTripsButton.bind(count: Int, showButton: Boolean) = updateTripsCount(count, showButton)

/*
 * the rest of the names, joined the same way (inferred): the legal and
 * terms views are the two route point views (ObserverDispatcher 4/17 give its two mode items the same
 * design, checked and read-only calls); 9/10 show the new time and warning buttons, 11 the categories
 * container, 12 the rent-car agreement and the order space, 17 the action buttons row, the demand mark
 * and the tip button; the fallback moves the panel container, as ObserverDispatcher's does.
 */
private val FragmentOrderPanelBinding.legalView get() = rpvFrom
private val FragmentOrderPanelBinding.termsView get() = rpvTo
private val FragmentOrderPanelBinding.cashOption get() = bNewTime
private val FragmentOrderPanelBinding.cardOption get() = bWarning
private val FragmentOrderPanelBinding.contentParent get() = flCategoriesContainer
private val FragmentOrderPanelBinding.parcelDeliveryErrorView get() = tvRentCarAgreement
private val FragmentOrderPanelBinding.parcelDeliveryOptionSeparator get() = vOrderSpace
private val FragmentOrderPanelBinding.orderSiteButton get() = newActionButtonsContainer
private val FragmentOrderPanelBinding.parcelDeliveryCalculateBtn get() = bTipJointTrips
private val FragmentOrderPanelBinding.signature get() = ivDemand
private val FragmentOrderPanelBinding.positiveButtonBar get() = clPanelContainer
private fun RoutePointView.setValue(checked: Boolean) { isActivated = checked }
private fun RoutePointView.setReadOnly(readOnly: Boolean) = setButtonsEnabled(!readOnly)
private fun OrderPanelFragment.isViewReady() = view != null
private val OrderPanelFragment.appConfig get() = getScreenConfig()
private val OrderPanelFragment.parcelDeliveryViewModel get() = rentCarViewModel
// The panel's view models are read as their (lazy) values.
private val androidx.lifecycle.ViewModel.value: Any get() = this
private fun launchJob(panel: OrderPanelFragment, block: suspend CoroutineScope.() -> Unit) = panel.lifecycleScope.launch(block = block)
private fun TariffCategoryAdapter.setItems(tariffs: List<TaxiTariff>, notify: Boolean) {
    items.clear()
    items.addAll(tariffs)
    if (notify) notifyDataSetChanged()
}
// Kind 7's icon request, written as coil's builder calls.
private var ImageRequest.Builder.data: Any?
    get() = null
    set(value) { data(value) }
private var ImageRequest.Builder.diskCacheKey: String?
    get() = null
    set(value) { diskCacheKey(value) }
private var ImageRequest.Builder.transformations: List<Transformation>
    get() = emptyList()
    set(value) { transformations(value) }
private var ImageRequest.Builder.listener: ImageRequest.Listener?
    get() = null
    set(value) { listener(value) }
// The loader's own defaults apply when the request is enqueued.
private fun ImageRequest.Builder.applyDefaults() = this
private fun <T> toImmutableList(items: List<T>): List<T> = java.util.Collections.unmodifiableList(items)
private fun PaymentMethodDto?.iconUrl(): String? = this?.iconUrl
// The method's title: its name, else its caption.
private fun PaymentMethodDto?.displayName(strings: LocalizedStringResolver): String =
    this?.name?.takeIf { it.isNotEmpty() } ?: this?.caption ?: ""
private val PaymentMethodDto.paymentType get() = type
private val OrderPanelFragment.resourceProvider get() = stringProvider
private fun dpToPx(dp: Float, context: android.content.Context): Float = UiUtils.dpToPx(dp, context)
private fun dpToPxInt(dp: Int, context: android.content.Context): Int = UiUtils.dpToPxInt(dp, context)
// The order button is marked while the taxi is selected (inferred).
private fun PriceTextAccentButton.setChecked(checked: Boolean) { isActivated = checked }

// Case 8's preorder option: the new design's time button (bNewTime, beside bTime's dateView); its
// value is the button's badge, which setCount(0) resets the same way.
private val FragmentOrderPanelBinding.preorderOption get() = bNewTime
private fun com.priravik.feature.widget.OrderActionButtonView.showValue(text: String) = showBadge(text)
private val OrderActionButtonBinding.valueView get() = badgeContainer
private fun resetView(view: ViewGroup) = BadgeUtils.hideBadge(view)
