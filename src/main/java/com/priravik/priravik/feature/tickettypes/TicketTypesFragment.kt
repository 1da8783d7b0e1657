package com.priravik.priravik.feature.tickettypes

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pyaterochka.client.R
import unnamed.TicketType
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
    override fun onTicketTypeSelected(ticketType: TicketType) {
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
            viewLifecycleOwner,
            this::onTicketTypesChanged
        )
        viewModel.selectedType.observe(
            viewLifecycleOwner,
            this::onTicketTypeSelectionChanged
        )
        viewModel.error.observe(
            viewLifecycleOwner,
            this::onTicketTypesLoadingFailure
        )
    }

    // the sheet's reads: its base's title view, and the three view-model streams.
    val titleView: android.widget.TextView get() = title

    /** Shows [types] as rows; a tapped row is the choice. An empty list shows the base's no-items text. */
    fun onTicketTypesChanged(types: List<TicketType>?) {
        val items = types.orEmpty()
        noItemsView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        recyclerView.adapter = object : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
            override fun getItemCount() = items.size
            override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) =
                object : androidx.recyclerview.widget.RecyclerView.ViewHolder(
                    android.view.LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_single_choice, parent, false)
                ) {}
            override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
                val type = items[position]
                val row = holder.itemView as android.widget.CheckedTextView
                row.text = type.value
                row.isChecked = type == viewModel.selectedType.value
                row.setOnClickListener { onTicketTypeSelected(type) }
            }
        }
    }

    /** Redraws the rows so the picked type shows checked. */
    fun onTicketTypeSelectionChanged(type: TicketType?) {
        recyclerView.adapter?.notifyDataSetChanged()
    }

    /** A failed load: the no-items text says so. */
    fun onTicketTypesLoadingFailure(error: Throwable?) {
        if (error == null) return
        progress.visibility = View.GONE
        noItemsView.visibility = View.VISIBLE
    }

    /** The host's types (FeedBackActivity.showTicketTypes) become the sheet's list. */
    fun setTicketTypes(types: List<TicketType>) {
        viewModel.ticketTypes.value = types
    }
}
