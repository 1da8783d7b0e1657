package com.priravik.feature.support.fragment.tickets

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.priravik.feature.support.SupportActivity
import com.pyaterochka.client.R
import kotlinx.coroutines.launch
import unnamed.BindingProvider
import unnamed.CallbackDispatcher
import unnamed.FragmentTicketListBinding
import unnamed.FragmentViewBindingDelegate
import unnamed.ScreenViewModelFactory
import unnamed.SupportNavigation
import unnamed.TicketListViewModel
import unnamed.Primary
import unnamed.ViewTypeAdapter

/**
 * The rider's tickets in support (nav_support fragment_ticket_list), written from its callers: the
 * binding FragmentViewBindingDelegate 14 builds, the view model's owner BindingProvider 25 hands back, and a row's
 * ticket id through CallbackDispatcher 8 (TicketSelected on the view model); the view model's destinations go to
 * SupportActivity's navigation, as the support home's do. Its rows are the first commit's ViewTypeAdapter 8 (a ticket a
 * Primary row).
 */
class TicketListFragment : Fragment(R.layout.fragment_ticket_list) {

    val binding: FragmentTicketListBinding by FragmentViewBindingDelegate(this, 14)

    @Suppress("UNCHECKED_CAST")
    val viewModel: TicketListViewModel by viewModels(BindingProvider(this, 25) as () -> ViewModelStoreOwner) { ScreenViewModelFactory(this, 440) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = ViewTypeAdapter(CallbackDispatcher(1, this, TicketListFragment::class.java, "onTicketSelected", "onTicketSelected(J)V", 0, 8))
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch { viewModel.tickets.collect { adapter.submitList(it.map(::Primary)) } }
        viewLifecycleOwner.lifecycleScope.launch {
            for (destination in viewModel.navigation) {
                (activity as? SupportActivity)?.viewModelDelegate?.value?.events?.send(SupportNavigation(destination))
            }
        }
    }
}
