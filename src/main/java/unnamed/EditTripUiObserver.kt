/*
 * Turns LiveData emissions from the edit-trip screen into view updates on EditTripActivity,
 * through one observer class whose integer kind picks the branch that runs on each change. Each
 * branch casts the untyped value to the type that branch expects and writes it into the activity's
 * binding, its adapters or its intent. A few branches also read state the activity exposes: route
 * point count, the pick-up adapter's current items, the first-load flag, and one-shot intent
 * extras that are removed once used. The loading branches pair a loader view with its button,
 * cancelling running animations before setting alpha so that a late fade cannot undo the new
 * state.
 */
package unnamed

import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.tools.ui.PaddingItemDecoration
import unnamed.DisplayUtils.dpToPx
import unnamed.EasingInterpolator
import unnamed.CallbackDispatcher3
import unnamed.OrderServiceOptionsDataset as OptionsState

/**
 * One instance is built per observed stream; kind is fixed at construction, so a given instance
 * always runs the same branch.
 */
class EditTripUiObserver(
    @JvmField val activity: EditTripActivity,
    @JvmField val kind: Int
) : androidx.lifecycle.Observer<Any?> {
    /**
     * The value is cast to the type the chosen branch needs, so a value of the wrong type makes
     * that branch throw ClassCastException.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            2 -> {
                with(activity.binding) {
                    // A non-empty second string selects the later-time icon; a null or empty one
                    // keeps the plain time icon. The first string is always shown as the button
                    // text.
                    val (tariffText, roundText) = value as Pair<String, String?>
                    val changed = !roundText.isNullOrEmpty()
                    addPointViews.timeButton.setStartIconResource(if (changed) R.drawable.ic_time_later else R.drawable.ic_time)
                    addPointViews.timeButton.setText(tariffText)
                }
            }

            10 -> {
                with(activity) {
                    // When the activity has no tariff list view, the safe call skips the
                    // selection.
                    getTariffListView()?.selectPaymentMethod(value as String)
                }
            }

            13 -> {
                with(activity.binding) {
                    value as OptionsState
                    // Null options pass through as a null list, while missing blocked options
                    // become an empty list.
                    optionsLayout.updateOptions(
                        value.sections?.toMutableList(),
                        value.promocodes ?: emptyList(),
                        value.state
                    )
                }
            }

            8 -> {
                with(activity.binding) {
                    val enabled: Boolean = (value as Boolean)
                    addPointViews.priceButton.setPriceInfoEnabled(enabled)
                }
            }

            6 -> {
                with(activity.binding) {
                    // With a null value the first point stays enabled, every other control is
                    // disabled, and both point icons are hidden.
                    value as RouteOptions?
                    buttonEndFirst.isEnabled = value?.canEditFirstPoint ?: true
                    buttonEndFirst.setButtonEndFirstIconVisible(value?.showFirstPointIcon ?: false)
                    // The second point stays editable while the route has more than one point
                    buttonEndSecond.isEnabled = value?.canEditSecondPoint != false ||
                        (activity.routeViewModel.pointsCount.value ?: 0) > 1
                    buttonEndSecond.setButtonEndSecondIconVisible(value?.showSecondPointIcon ?: false)

                    EditTripActivity.setViewEnabled(addPointViews.actionButton, value?.canChangeAction ?: false)
                    EditTripActivity.setViewEnabled(addPointViews.paymentMethodButton, value?.canChangePayment ?: false)
                    EditTripActivity.setViewEnabled(addPointViews.timeButton, value?.canChangeTime ?: false)

                    // Both adapters take the same canChangeTariff flag and rebind fully, so their
                    // rows redraw in the new enabled state.
                    activity.tripDetailsAdapter?.let {
                        it.enabled = value?.canChangeTariff ?: false
                        it.notifyDataSetChanged()
                    }

                    activity.tariffsAdapter?.let {
                        it.enabled = value?.canChangeTariff ?: false
                        it.notifyDataSetChanged()
                    }
                }
            }

            7 -> {
                val p = value as Boolean
                with(activity.binding) {
                    addPointViews.priceButton.setLoading(p)
                    // Starting a load also turns price info on; ending it leaves price info as it
                    // was.
                    if (p) {
                        addPointViews.priceButton.setPriceInfoEnabled(true)
                    }
                }
            }

            11 -> {
                with(activity) {
                    binding.run {
                        value as FavoriteHeaderSection?

                        if (value?.visible ?: false) {
                            selectionBlock.container.visibility = View.VISIBLE
                            selectionBlock.textInput.setText(value?.text)
                            val rv = selectionBlock.itemsList
                            // Layout manager, decoration and adapter are all rebuilt on every
                            // visible emission, so no earlier list state carries over.
                            rv.layoutManager = LinearLayoutManager(this@with, RecyclerView.HORIZONTAL, false)
                            // 8dp converted to pixels and truncated by toInt, e.g. 16px at density
                            // 2.0.
                            val spacing = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                8f,
                                rv.resources.displayMetrics
                            ).toInt()
                            // Walks from the last index down so removing one decoration does not
                            // shift the indices still to be checked. Removing old
                            // PaddingItemDecorations keeps repeated emissions from stacking
                            // padding.
                            for (d in rv.itemDecorationCount - 1 downTo 0) {
                                if (rv.getItemDecorationAt(d) is PaddingItemDecoration) rv.removeItemDecorationAt(d)
                            }
                            val paddingItemDecoration = PaddingItemDecoration(1, spacing, spacing)
                            rv.addItemDecoration(paddingItemDecoration)
                            val adapter2 = SelectableListAdapter(
                                value?.items,
                                value?.selected,
                                TariffCategoryListener(this@with)
                            )
                            rv.adapter = adapter2
                            val category = value?.items
                            var i = 0
                            // Scrolls to the selected item's index, or to 0 when the item list is
                            // null or does not contain the selection.
                            val pos = if (category != null) {
                                val idx = category.indexOf(value?.selected)
                                if (idx < 0) i else idx
                            } else i
                            rv.scrollToPosition(pos)
                        } else {
                            selectionBlock.container.visibility = View.GONE
                        }
                    }
                }
            }

            12 -> {
                with(activity.binding) {
                    val pair = value as Pair<List<RoutePointItem>, RouteState>
                    val items = pair.first
                    val state = pair.second
                    val adapter = activity.pickUpAdapter
                    // The transition runs only when the new list's has-active-point status differs
                    // from the adapter's current one; with no adapter the null result never equals
                    // a Boolean, so it runs.
                    val show = adapter?.hasActivePoints() != items.any { it.isActive }

                    if (show) {
                        // Applied before submit so the layout change caused by the new items is
                        // animated.
                        EditTripActivity.applyLayoutTransition(contentLayout)
                    }

                    activity.pickUpAdapter?.submit(items, state)
                }
            }

            3 -> {
                with(activity.binding) {
                    val hide = (value as Boolean)
                    // True shows the shimmer placeholder and hides the real tariff list; false
                    // does the reverse.
                    addPointViews.tariffShimmer.shimmer.setVisible(hide)
                    addPointViews.tariffList.setVisible(!hide)
                }
            }

            0 -> {
                with(activity.binding) {
                    val hide = (value as Boolean)
                    when {
                        hide -> {
                            // The running animation is cancelled first so an unfinished fade-out
                            // cannot drive alpha back down after it is set to 1.
                            addPointViews.paymentMethodLoader.animate().cancel()
                            addPointViews.paymentMethodLoader.alpha = 1f

                            // Alpha 0 alone leaves a view clickable, so the button is also
                            // disabled while the loader covers it.
                            addPointViews.paymentMethodButton.isEnabled = false
                            addPointViews.paymentMethodButton.alpha = 0f
                        }

                        else -> {
                            addPointViews.paymentMethodLoader.animate().cancel()
                            // The loader fades out over 250ms while the button reappears at once
                            // and is re-enabled.
                            addPointViews.paymentMethodLoader.animate().alpha(0f).setDuration(250).start()
                            addPointViews.paymentMethodButton.isEnabled = true
                            addPointViews.paymentMethodButton.alpha = 1f
                        }
                    }
                }
            }

            1 -> {
                val _value = value as PaymentMethodDto

                val imageManager = activity.getImageManager()
                val iconUrl = _value.iconUrl()
                // Load a remote icon when there is a URL, otherwise use the bundled one
                runCatching {
                    if (!iconUrl.toString().isNullOrBlank()) {
                        val builder = IconRequestBuilder(activity)
                        builder.data = iconUrl
                        // Memory and disk cache keys are both the URL string, so later emissions
                        // with the same icon URL can reuse the stored image.
                        builder.memoryCacheKey = iconUrl.toString()
                        builder.diskCacheKey(iconUrl.toString())
                        // The loaded image is delivered to this target together with the payment
                        // method value.
                        builder.target = CallbackDispatcher3(imageManager, imageManager, activity, _value, 22)
                        builder.applyDefaults()
                        val request = builder.build()
                        imageManager.enqueue(request)
                    } else {
                        activity.binding.addPointViews.paymentMethodButton.setStartIconResource(_value.iconRes())
                    }
                }.onFailure { e ->
                    imageManager.logError(e)
                    runCatching {
                        activity.binding.addPointViews.paymentMethodButton.setStartIconResource(_value.iconRes())
                    }
                }
                // The title is set outside runCatching, so it updates even when the icon fails.
                activity.binding.addPointViews.paymentMethodButton.setText(_value.title(activity.getFormatter()))

                if (activity.intent?.getBooleanExtra("extraOpenPaymentMethods", false) == true) {
                    // The extra is removed before the click so the payment method picker opens
                    // only once, even if the value is emitted again.
                    activity.intent?.removeExtra("extraOpenPaymentMethods")
                    activity.binding.addPointViews.paymentMethodButton.callOnClick()
                }
            }

            4 -> {
                val state = value as TariffsState
                with(activity.binding) {
                    val adapter = activity.tariffsAdapter
                    // The entrance animation plays only for an empty adapter during the first
                    // load: the list starts transparent 64dp to the right and slides to its place
                    // over 400ms.
                    if (adapter != null && adapter.items.size == 0) {
                        if (activity.editTripViewModel.firstLoad.value == true) {
                            addPointViews.tariffList.animate().cancel()
                            addPointViews.tariffList.alpha = 0f
                            addPointViews.tariffList.translationX = dpToPx(64, activity).toFloat()
                            addPointViews.tariffList.animate().alpha(1f).translationX(0f).setDuration(400).start()
                        }
                    }
                    // Items default to an empty list when the state has none. The second block
                    // sets the selection and copies the additional items, then rebinds again.
                    activity.tariffsAdapter?.let {
                        it.items = state.tariffs ?: ArrayList()
                        it.enabled = state.enabled
                        it.notifyDataSetChanged()
                    }
                    activity.tariffsAdapter?.let {
                        it.selectedTariff = state.selectedTariff
                        it.additionalItems = ArrayList(state.additionalItems ?: emptyList())
                        it.notifyDataSetChanged()
                    }
                    // The runnable is posted on the tariff list 500ms after each update.
                    addPointViews.tariffList.postDelayed(EditTripRunnable(activity, 1), 500)

                    // Category handling runs only once the first-load flag is no longer true.
                    if (activity.editTripViewModel.firstLoad.value != true) {
                        // Open the tariff category passed with the intent, or fall back to the selected tariff
                        val category = activity.intent?.getStringExtra("extraOpenTariffCategory")
                        if (!category.isNullOrEmpty()) {
                            val requestedCategory = activity.intent?.getStringExtra("extraOpenTariffCategory")
                            // The extra is consumed here, so later emissions fall through without
                            // reopening a category.
                            activity.intent?.removeExtra("extraOpenTariffCategory")
                            val opened = activity.tariffsAdapter?.let { tariffs ->
                                if (!requestedCategory.isNullOrEmpty()) {
                                    // Picks the first tariff whose category equals the requested
                                    // one ignoring case, e.g. a request of "comfort" matches a
                                    // category of "Comfort". The listener must be set, since it is
                                    // dereferenced with a non-null assertion.
                                    val tariff = tariffs.items.firstOrNull {
                                        it.category?.equals(requestedCategory, ignoreCase = true) ?: false
                                    }
                                    if (tariff != null) {
                                        tariffs.listener!!.onTariffSelected(tariff)
                                        true
                                    } else {
                                        false
                                    }
                                } else {
                                    false
                                }
                            }
                            // When no tariff matched, or the adapter is missing, the listener is
                            // called again with the currently selected tariff.
                            if (opened != true) {
                                activity.tariffsAdapter?.let { tariffs ->
                                    tariffs.listener?.onTariffSelected(tariffs.selectedTariff)
                                }
                            }
                        }
                    }
                }
            }

            5 -> {
                val state = value as TripDetailsState
                with(activity.binding) {
                    val adapter = activity.tripDetailsAdapter
                    // This mirrors the tariff branch: the entrance animation targets the tariff
                    // list while the trip details adapter is still empty on first load.
                    if (adapter != null && adapter.items.size == 0) {
                        if (activity.editTripViewModel.firstLoad.value == true) {
                            addPointViews.tariffList.animate().cancel()
                            addPointViews.tariffList.alpha = 0f
                            addPointViews.tariffList.translationX = dpToPx(64, activity).toFloat()
                            addPointViews.tariffList.animate().alpha(1f).translationX(0f).setDuration(400).start()
                        }
                    }
                    // Items are copied into a new ArrayList, or replaced by an empty one when
                    // null, before they reach the adapter.
                    activity.tripDetailsAdapter?.setItems(
                        state.items?.let { ArrayList(it) } ?: ArrayList(),
                        state.enabled
                    )
                    activity.tripDetailsAdapter?.let {
                        it.selectedItem = state.selectedItem
                        it.details = state.details
                        it.notifyDataSetChanged()
                    }
                    // Posted 500ms later, as in the tariff branch, but built with a different
                    // argument.
                    addPointViews.tariffList.postDelayed(EditTripRunnable(activity, 2), 500)
                }
            }

            9 -> {
                val loading = value as Boolean
                with(activity.binding) {
                    if (loading) {
                        // Hide the route rows and the bottom panel so they can slide back in later
                        val childCount = contentLayout.childCount
                        // Each row is hidden and shifted left by (index + 1) * 32dp, e.g. index 0
                        // by 32dp and index 2 by 96dp, so the later slide-in gets longer for lower
                        // rows.
                        for (index in 0 until childCount) {
                            contentLayout.getChildAt(index)?.alpha = 0f
                            contentLayout.getChildAt(index)?.translationX =
                                dpToPx((index + 1) * 32, activity).toFloat() * -1f
                        }
                        loadingView.setVisibility(View.VISIBLE)
                        loadingBackground.alpha = 1f
                        addPointViews.bottomPanel.alpha = 0f
                        // Before the first layout the measured height is 0, so a fixed 160dp
                        // offset is used to keep the panel off screen.
                        val measuredHeight = addPointViews.bottomPanel.measuredHeight
                        addPointViews.bottomPanel.translationY = when {
                            measuredHeight > 0 -> measuredHeight.toFloat()
                            else -> dpToPx(160, activity).toFloat()
                        }
                    } else {
                        val childCount = contentLayout.childCount
                        // Rows slide back over 500ms, each starting 50ms after the one above it,
                        // e.g. the fourth row begins at 150ms.
                        for (index in 0 until childCount) {
                            contentLayout.getChildAt(index)?.animate()?.cancel()
                            contentLayout.getChildAt(index)?.animate()?.setInterpolator(EasingInterpolator(2))
                                ?.alpha(1f)?.translationX(0f)
                                ?.setDuration(500)
                                ?.setStartDelay(index * 50L)?.start()
                        }
                        loadingView.setVisibility(View.INVISIBLE)
                        with(addPointViews.bottomPanel) {
                            animate().cancel()
                            animate().alpha(1f).translationY(0f)
                                .setDuration(350)
                                .setInterpolator(EasingInterpolator(2))
                                .start()
                        }
                    }
                }
                // Runs only when loading ends, after the content and panel animations have
                // started.
                if (!loading) {
                    activity.fabViewModel.onScrollChanged()
                }
            }

            else -> {
                // Handles every kind not listed above, including unknown values; like kind 0, it
                // swaps a loader and a button, here for the action button.
                with(activity.binding) {
                    val hide = (value as Boolean)
                    when {
                        hide -> {
                            addPointViews.actionButtonLoader.animate().cancel()
                            addPointViews.actionButtonLoader.alpha = 1f

                            addPointViews.actionButton.isEnabled = false
                            addPointViews.actionButton.alpha = 0f
                        }

                        else -> {
                            addPointViews.actionButtonLoader.animate().cancel()
                            addPointViews.actionButtonLoader.animate().alpha(0f).setDuration(250).start()

                            addPointViews.actionButton.isEnabled = true
                            addPointViews.actionButton.alpha = 1f
                        }
                    }
                }
            }
        }
    }
}

/** The options dataset (OrderServiceOptionsDataset, kind 13) under the names this observer reads: the options, the selected ids, the visibility handler. */
@Suppress("UNCHECKED_CAST")
private val OptionsState.sections get() = options as List<VisibilityHolder>?
@Suppress("UNCHECKED_CAST")
private val OptionsState.promocodes get() = blockedOptions as List<String>?
private val OptionsState.state get() = orderObject
