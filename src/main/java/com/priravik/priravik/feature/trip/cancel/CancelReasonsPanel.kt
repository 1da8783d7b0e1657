package com.priravik.priravik.feature.trip.cancel

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pyaterochka.client.R
import javax.inject.Inject
import unnamed.CancelReasonsAnalytics
import unnamed.CancelReasonsPanelHandler
import unnamed.CancelReasonsHeaderDataset
import unnamed.DelayedCall
import com.priravik.priravik.feature.trip.TripActivity
import unnamed.ReasonsHelper
import unnamed.ReasonsListener
import unnamed.SearchWaitViewModel
import unnamed.ViewModelFactoryScope

class CancelReasonsPanel : Hilt_CancelReasonsPanel() {

    /** ScreenViewModelFactory 4's graphs; Hilt_CancelReasonsPanel sets it. */
    lateinit var viewModelFactory: ViewModelFactoryScope

    @Inject
    lateinit var cancelReasonsAnalytics: CancelReasonsAnalytics

    @Inject
    lateinit var reasonsHelper: ReasonsHelper

    private val viewModel by viewModels<SearchWaitViewModel>(
        factoryProducer = { defaultViewModelProviderFactory }
    )

    var animator: ValueAnimator? = null

    var reasonsListener: ReasonsListener? = null

    /**
     * Dropped on detach so no callback reaches a host the panel has left.
     */
    override fun onDetach() {
        reasonsListener = null
        super.onDetach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Arguments are copied in before super, so any key that super writes with the same name
        // replaces the copied one.
        arguments?.let {
            outState.putAll(it)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        title.setText(R.string.selectCancelReason)

        viewModel.visible.observe(viewLifecycleOwner, CancelReasonsPanelHandler(this, 0))
        viewModel.offer.observe(viewLifecycleOwner, CancelReasonsPanelHandler(this, 1))
        // the reasons list (CancelReasonsPanelHandler 2), as the view model's load posts it.
        viewModel.mutableResult.observe(viewLifecycleOwner, CancelReasonsPanelHandler(this, 2))
        viewModel.action.observe(viewLifecycleOwner, this::onPayOnline)
        viewModel.result.observe(viewLifecycleOwner, this::onFailure)
    }

    /**
     * Any failure only hides the sheet; the exception is neither shown nor logged.
     */
    override fun onError(e: Exception) {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    // what CancelReasonsPanelHandler and onViewCreated read. The reasons list and its empty
    // text are the base panel's list and no-items view. The view model's action is an offer to act
    // on: the sheet hides and the trip screen runs it half a second later, as a picked reason's
    // offer does (SwitchClickListener 8); its result event closes the sheet.
    val reasonsContainer: View get() = recyclerView
    val emptyContainer: View get() = noItemsView
    val reasonsList: androidx.recyclerview.widget.RecyclerView get() = recyclerView

    /** CancelReasonsPanelHandler 2's expand: the list shows as it grows (AnimatorListenerDispatch 3), then keeps its own height. */
    fun expandListener(): android.animation.Animator.AnimatorListener =
        unnamed.AnimatorListenerDispatch(3, reasonsList, Runnable { reasonsList.layoutParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT; reasonsList.requestLayout() })

    fun onPayOnline(action: CancelReasonsHeaderDataset?) {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        val activity = reasonsListener as? TripActivity ?: return
        if (action != null) {
            activity.window.decorView.postDelayed(DelayedCall(activity, action.type, action.additionalData, 18), 500L)
        }
    }

    fun onFailure(result: Unit?) {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }
}
