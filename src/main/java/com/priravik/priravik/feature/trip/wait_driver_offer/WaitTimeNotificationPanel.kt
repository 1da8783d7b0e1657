/*
 * Bottom sheet panel driven by WaitingPanelViewModel. After inflation it hides the header and
 * gives the action button its callbacks. Once the view exists, it adds a sheet callback to the
 * parent's BottomSheetBehavior. It also observes one stream for "no values" and one for new
 * values, tied to viewLifecycleOwner so both observers stop with the view. onDestroyView removes
 * the callback that onViewCreated added.
 */
package com.priravik.priravik.feature.trip.wait_driver_offer

import unnamed.ObserverAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pyaterochka.client.databinding.FragmentWaitTimeNotificationPanelBinding
import unnamed.PanelSheetCallback
import unnamed.WaitTimePanelCallback
import unnamed.WaitTimeUpdate
import unnamed.WaitingPanelViewModel

class WaitTimeNotificationPanel : Hilt_WaitTimeNotificationPanel() {

    lateinit var binding: FragmentWaitTimeNotificationPanelBinding

    private val viewModel by viewModels<WaitingPanelViewModel>()

    private val bottomSheetCallback = PanelSheetCallback(this, 26)

    /**
     * Null until onViewCreated. It keeps the last behavior after the view is destroyed.
     */
    var bottomSheet: BottomSheetBehavior<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStyle()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentWaitTimeNotificationPanelBinding.inflate(inflater, container, false)
        binding.header.root.visibility = View.GONE
        binding.bAction.callbacks = WaitTimePanelCallback(this, 10)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the callback from the behavior of the destroyed view. A recreated view adds it
        // again in onViewCreated.
        bottomSheet?.removeBottomSheetCallback(bottomSheetCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.also { binding ->
            val behavior = BottomSheetBehavior.from(binding.root.parent as View)
            behavior.addBottomSheetCallback(bottomSheetCallback)
            bottomSheet = behavior
        }

        viewModel.noValuesEvent.observe(viewLifecycleOwner, ObserverAdapter(1, WaitTimeUpdate(this, 0)))
        viewModel.values.observe(viewLifecycleOwner, ObserverAdapter(1, WaitTimeUpdate(this, 1)))
    }
}
