/*
 * Lists the user's trips so one can be picked as the ride bound to a feedback ticket.
 * TripsViewModel observes the view lifecycle and publishes a state list; each update keeps only
 * its Trip entries, maps them to RideItem rows and reloads the adapter. A tapped row is mapped
 * back to the Trip at the same index in the current state, and its id becomes the OK result of the
 * host BindTripActivity, which then finishes. The fragment only works inside a BindTripActivity.
 */
package com.priravik.priravik.feature.feedback.bindtrip

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.pyaterochka.client.R

import unnamed.BaseFragment
import unnamed.RidesFragmentBinding
import unnamed.TripsViewModel

class BindTripFragment : BaseFragment() {
    private lateinit var binding: RidesFragmentBinding
    private var host: BindTripActivity? = null

    private val ridesViewModel: TripsViewModel by viewModels()

    /** the rides' view model comes from the app graph (ScreenViewModelFactory 441, as the trips tab's 350). */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = unnamed.ScreenViewModelFactory(this, 441)

    @Suppress("UNCHECKED_CAST")
    private val adapter by lazy(unnamed.TaskFunction(this, 8) as () -> unnamed.BindTripRidesAdapter)

    /**
     * Every error goes the same way: the lambda given to showSnackbar pops the back stack up to
     * and including preOrderRidesFragment.
     */
    override fun handleError(e: Exception?) {
        showSnackbar {
            findNavController().popBackStack(R.id.preOrderRidesFragment, true)
        }
    }

    override val contentView: View get() {
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to any other activity throws IllegalStateException, so host is set from
        // onAttach until onDetach clears it.
        host = context as? BindTripActivity ?: error("Context must implement RidesFragment.Callbacks")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RidesFragmentBinding.inflate(inflater, container, false).root.also {
            binding = RidesFragmentBinding.bind(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Undoes the addObserver in onViewCreated, so a recreated view does not register the view
        // model a second time.
        viewLifecycleOwner.lifecycle.removeObserver(ridesViewModel)
    }

    override fun onDetach() {
        super.onDetach()
        host = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.ridesList.adapter = adapter

        viewLifecycleOwner.lifecycle.addObserver(ridesViewModel)

        ridesViewModel.state.observe(viewLifecycleOwner) { items ->
            adapter.items.clear()
            // Entries that are not Trip are dropped, and a null state leaves the list empty after
            // the clear above.
            items?.filterIsInstance<unnamed.Trip>()?.mapTo(adapter.items, unnamed.RideItem::of)
            adapter.notifyDataSetChanged()
        }
    }

    /** A tapped row of BindTripRidesAdapter: the trip at its place in the list. */
    fun openOrderClick(adapter: unnamed.BindTripRidesAdapter, holder: unnamed.BaseRideViewHolder) {
        // The adapter position indexes the Trip-filtered state, the same filtering used to build
        // the rows; a position with no trip, such as -1 for a detached holder, does nothing.
        ridesViewModel.state.value?.filterIsInstance<unnamed.Trip>()?.getOrNull(holder.bindingAdapterPosition)?.let(::openOrderClick)
    }

    // a tapped ride is the ticket's bound ride, handed back as TicketActivity's result reads it (bound_ride_id_extra).
    fun openOrderClick(trip: unnamed.Trip) {
        // After onDetach host is null and both calls are skipped, so a late tap sets no result.
        host?.setResult(android.app.Activity.RESULT_OK, android.content.Intent().putExtra("bound_ride_id_extra", trip.getTripId()))
        host?.finish()
    }
}
