package com.priravik.priravik.feature.tickettypes

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pyaterochka.client.R
import unnamed.TicketType as Driver
import unnamed.TicketTypeListener
import unnamed.TicketTypeSelectionListener
import unnamed.TicketTypesViewModel

class TicketTypesFragment : Hilt_TicketTypesFragment(), TicketTypeListener {

    private val viewModel: TicketTypesViewModel by viewModels()
    var ticketTypeListener: TicketTypeSelectionListener? = null
    /** The joint-trip screen's listener (TicketNavigationLambda sets it): run once a type is chosen. */
    var listener: (() -> Unit)? = null
    var animator: ValueAnimator? = null

    /**
     * Forwards the choice to the listener, if one is set, and hides the sheet either way; with no
     * listener set the choice goes nowhere.
     */
    override fun onTicketTypeSelected(ticketType: Driver) {
        ticketTypeListener?.onTicketTypeSelected(ticketType)
        listener?.invoke()
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView.setText(R.string.selectTypeTicket)
        // Three streams drive the sheet: the list contents, the current selection and load
        // failures.
        viewModel.ticketTypes.observe(
            this,
            this::onTicketTypesChanged
        )
        viewModel.selectedType.observe(
            this,
            this::onTicketTypeSelectionChanged
        )
        viewModel.error.observe(
            this,
            this::onTicketTypesLoadingFailure
        )
    }
}
