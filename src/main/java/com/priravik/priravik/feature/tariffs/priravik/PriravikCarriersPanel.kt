/*
 * Shows a bottom-sheet dialog listing carriers, fed from a view model shared with the parent
 * fragment. onCreate builds the binding and starts observing items and prices, and setupDialog,
 * which needs that binding, then puts it into the dialog and configures the sheet's
 * BottomSheetBehavior. Choosing a carrier, swiping the sheet hidden or failing to attach all end
 * in a dismiss, and a choice first goes to onCarrierClick.
 */
package com.priravik.priravik.feature.tariffs.priravik

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewParent
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import unnamed.CarrierAdapter
import unnamed.CarriersPanelDependency
import unnamed.HideRunnable
import unnamed.TariffListViewModel
import unnamed.ViewTariffChooseComfortCarrierBinding
import unnamed.ViewModelFactoryScope
import unnamed.ScreenViewModelFactory
import unnamed.prices

class PriravikCarriersPanel(
    onCarrierClick: (Any?) -> Unit,
    private val onResult: ((Any?) -> Unit)?
) : Hilt_PriravikCarriersPanel() {

    companion object {}

    /** ScreenViewModelFactory 19's graphs; Hilt_PriravikCarriersPanel sets it. */
    lateinit var viewModelFactory: ViewModelFactoryScope

    lateinit var dependency: CarriersPanelDependency

    var lastState: Int = 0

    private lateinit var binding: ViewTariffChooseComfortCarrierBinding

    var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    /** The carrier last tapped (SwitchClickListener 11 stores it before the callback runs; 0: none). */
    var selectedCarrierId: Int = 0

    /**
     * The view model is scoped to the parent fragment, so the parent and this sheet share one
     * TariffListViewModel. The factory only runs if none exists there yet.
     */
    private val viewModel: TariffListViewModel by viewModels(
        { requireParentFragment() }
    ) { ScreenViewModelFactory(this, 19) }

    private val adapter = CarrierAdapter { carrier ->
        onCarrierClick(carrier)
        // Allowing state loss keeps a tap that arrives after state is saved from throwing.
        dismissAllowingStateLoss()
    }

    /** The list's adapter and the filter its updates go through (ActionHandler 13). */
    val carrierAdapter get() = adapter
    var carrierFilter: (Any?) -> Boolean = { true }

    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // A drag down ends in STATE_HIDDEN, because skipCollapsed is set. Dismissing here
            // removes the fragment along with the sheet.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismissAllowingStateLoss()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStyle()
        // The view is inflated without a parent, and setupDialog attaches it later. setupDialog
        // also reads this lateinit binding, so this line must run first.
        binding = ViewTariffChooseComfortCarrierBinding.inflate(LayoutInflater.from(context), null)
        binding.tariffCarrierTitle.root.visibility = View.GONE
        binding.list.adapter = adapter
        adapter.selection.panel = this
        viewModel.items.observe(this) { items ->
            adapter.setItems(items)
        }

        viewModel.prices.observe(this, adapter::invalidatePrices)
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        try {
            val root: View = binding.root
            dialog.setContentView(root)
            val parent: ViewParent = root.parent
            // After setContentView the root's parent is the sheet container.
            // BottomSheetBehavior.from throws if that view carries no BottomSheetBehavior, and the
            // catch below handles it.
            val behavior = BottomSheetBehavior.from(parent as View)
            behavior.skipCollapsed = true
            behavior.addBottomSheetCallback(bottomSheetCallback)
            bottomSheetBehavior = behavior
            root.postDelayed(HideRunnable(this, 24), 200L)
        } catch (e: Throwable) {
            // Any failure while attaching the content dismisses the sheet.
            reportStartFailed()
        }
    }
}

/** A sheet that fails to attach closes, as the sibling panels' setupDialog does (DeniedCreateOrderPanel, PriceDetailsPanel). */
private fun PriravikCarriersPanel.reportStartFailed() = dismiss()
