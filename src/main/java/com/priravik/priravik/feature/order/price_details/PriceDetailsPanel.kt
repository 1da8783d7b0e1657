/*
 * Shows a price breakdown as a list in a bottom sheet, with an order button, using a view model
 * shared with the parent fragment. onCreate inflates the layout, finds the list and button,
 * applies an optional button label from the arguments, observes the details and button text, and
 * logs an open event. setupDialog installs the view and attaches a hideable BottomSheetBehavior
 * with a callback. onDestroy logs a close event and removes that callback; both events carry the
 * uid from "extraUid", or an empty string when it is absent.
 */
package com.priravik.priravik.feature.order.price_details

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pyaterochka.client.R
import com.priravik.feature.widget.PriceTextAccentButton
import javax.inject.Inject
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.BottomSheetCallback
import unnamed.HideRunnable
import unnamed.ObserverAdapter as Observer
import unnamed.PriceButtonListener
import unnamed.PriceDetailsAdapter
import unnamed.PriceDetailsObserver
import unnamed.PriceDetailsViewModel

/** A section's text of the order button (TextAccentButton.setSectionText). */
private fun PriceTextAccentButton.setSectionText2(index: Int, text: String) = setSectionText(index, text)

class PriceDetailsPanel : Hilt_PriceDetailsPanel() {

    @Inject
    lateinit var analytics: AnalyticsTracker

    /**
     * Scoping to the parent fragment makes this panel and its parent share one view model
     * instance; requireParentFragment throws IllegalStateException if the panel is not hosted by a
     * fragment.
     */
    private val viewModel by viewModels<PriceDetailsViewModel>(
        ownerProducer = {
            requireParentFragment()
        }
    )

    var adapter: PriceDetailsAdapter? = null
    private lateinit var contentView: View
    private var detailsList: RecyclerView? = null
    private var orderButton: PriceTextAccentButton? = null
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inject()
        contentView =
            View.inflate(context, R.layout.fragment_price_details_panel, null)
        // findViewById returns null when the id is absent, which is why these fields are nullable
        // and every later use goes through a safe call.
        detailsList = contentView.findViewById(R.id.rvDetails)
        orderButton = contentView.findViewById(R.id.bOrder)
        detailsList?.layoutManager = LinearLayoutManager(requireContext())
        // Without "extraPriceButtonName" the button keeps its layout text.
        arguments?.getString("extraPriceButtonName")?.let {
            orderButton?.setSectionText2(1, it)
        }
        orderButton?.setCallbacks(
            PriceButtonListener(this@PriceDetailsPanel, 2)
        )
        // The panel itself is the lifecycle owner because its view is built in onCreate, so these
        // observers stay registered until onDestroy.
        viewModel.details.observe(this, Observer(13, PriceDetailsObserver(this@PriceDetailsPanel, 0)))
        viewModel.buttonText.observe(this, Observer(13, PriceDetailsObserver(this@PriceDetailsPanel, 1)))
        analytics.track(
            AnalyticsEvent(4,
                "wPriceDetailsPanelOpen",
                mapOf("uid" to (arguments?.getString("extraUid") ?: ""))
            )
        )
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        try {
            // Any failure while attaching the view or finding the behavior dismisses the panel.
            dialog.setContentView(contentView)
            (contentView.parent as View).let {
                bottomSheetBehavior = BottomSheetBehavior.from(it).apply {
                    isHideable = true
                    addBottomSheetCallback(bottomSheetCallback)
                }
            }

            contentView.postDelayed(
                HideRunnable(this, 10),
                200
            )
        } catch (t: Throwable) {
            dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        analytics.track(
            AnalyticsEvent(4,
                "bPriceDetailsPanelClose",
                mapOf("uid" to (arguments?.getString("extraUid") ?: ""))
            )
        )
        // The close event is logged before the callback is removed, so it fires even if no
        // behavior was ever attached.
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
    }

    /** The view model's rows (PriceDetailsObserver 0). */
    fun showDetails(rows: List<unnamed.PriceDetails>) {
        detailsList?.adapter = unnamed.PriceDetailsRowsAdapter(rows)
    }

    /** The order button's text from the view model (PriceDetailsObserver 1); null keeps the current one. */
    fun showButtonText(text: String?) {
        if (text != null) orderButton?.setSectionText2(1, text)
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the adapter reference when the panel leaves its host.
        adapter = null
    }

    private val bottomSheetCallback = BottomSheetCallback(this, 16)

    // the host screen's order button callbacks (the service screen sets them, SortCallback),
    // which the panel's own order button runs when the host is not the order panel.
    var listener: unnamed.PriceButtonCallbacks? = null
}
