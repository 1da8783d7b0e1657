package com.priravik.priravik.feature.trip.call

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.priravik.tools.device.SimManagerFactory
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.CallMethodsController
import unnamed.CallMethodsViewModel
import unnamed.GetBooleanSystemParameterUseCase
import unnamed.createExpandAnimator

class CallMethodsPanel : Hilt_CallMethodsPanel() {

    @Inject
    lateinit var getBooleanSystemParameterUseCase: GetBooleanSystemParameterUseCase

    // The first commit's factory producer (DispatchingCallable 2): the owner's default factory, ScreenViewModelFactory 303.
    private val viewModel by viewModels<CallMethodsViewModel>(factoryProducer = { unnamed.DispatchingCallable(2, this, lazy { this }).invoke() as androidx.lifecycle.ViewModelProvider.Factory })
    var callMethodsController: CallMethodsController? = null

    var rideId : Long = -1
    var place: String? = null
    var forFeedback = false
    var addTicket = false

    /**
     * Cleared on detach so the panel holds no controller from a host it has left.
     */
    override fun onDetach() {
        callMethodsController = null
        super.onDetach()
    }

    fun tryStartCall(number: String?) {
        // A null controller counts as unable to call.
        val callCan = callMethodsController?.callClientCan(number) == true
        // The panel just closes when the controller handles the call itself or there is no usable
        // number; only otherwise does the expand animation run.
        if (callCan || number.isNullOrBlank()) {
            // close this panel
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
            return
        }

        // 150 ms expand animation; the number is handed to startActivity from the animator's
        // callback.
        contentView.createExpandAnimator(150L, {
            startActivity(number)
        }, this::onAnimationFinish).start()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("ride_id", rideId)
        outState.putString("call_methods_fragment_place", place)
        outState.putBoolean("call_methods_fragment_for_feedback", forFeedback)
        outState.putBoolean("call_methods_fragment_add_ticket", addTicket)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved state wins over arguments. The -1 fallback applies only when neither bundle
        // exists; a bundle without "ride_id" gives 0 from getLong.
        val state = savedInstanceState ?: arguments
        rideId = state?.getLong("ride_id") ?: -1
        place = state?.getString("call_methods_fragment_place")
        forFeedback = state?.getBoolean("call_methods_fragment_for_feedback") ?: false
        addTicket = state?.getBoolean("call_methods_fragment_add_ticket") ?: false

        progress.visibility = View.INVISIBLE
        viewModel.methods.observe(
            viewLifecycleOwner,
            this::onMethodsChanged
        )
        viewModel.calling.observe(
            viewLifecycleOwner,
            this::tryStartCall
        )
        viewModel.failure.observe(
            viewLifecycleOwner,
            this::onFailure
        )

        // Fields are copied into locals so the IO block works on the values read here, not on
        // fragment fields that may change later.
        val callMethodsViewModel = viewModel
        val currentRideId = rideId
        // requireContext throws if the fragment is not attached.
        val simCount = SimManagerFactory.getInstance(requireContext()).simCount
        val currentPlace = place
        val currentForFeedback = forFeedback
        // Set on the calling thread before the background load starts, so loading shows at once.
        callMethodsViewModel.loading.value = true
        callMethodsViewModel.launch(Dispatchers.IO) {
            callMethodsViewModel.loadCallMethods(
                currentRideId,
                simCount,
                currentPlace, currentForFeedback
            )
        }
    }

    // the panel's callbacks onViewCreated and tryStartCall name, written from their uses.
    // Loaded methods end the progress and fill the list (CallMethodsPanelUpdater; the chat row on a feedback
    // panel); none close the panel; a failed load closes it.
    fun onMethodsChanged(methods: unnamed.SearchResult?) {
        progress.visibility = View.INVISIBLE
        if (methods == null || methods.items.isEmpty() && !forFeedback && !addTicket) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        } else {
            unnamed.CallMethodsPanelUpdater(this, false).invoke(bottomSheetBehavior?.peekHeight ?: 0, methods, forFeedback)
        }
    }

    fun onFailure(error: Throwable?) {
        progress.visibility = View.INVISIBLE
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    // The dialer opens with the number; the expanded panel then closes.
    fun startActivity(number: String) {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number))))
    }

    fun onAnimationFinish() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    // who hears a chosen call method (SwitchClickListener 7; JointTripInfoAction sets it).
    @JvmField var listener: unnamed.CallMethodsListener? = null

    // the name TicketActivityHandler 16 sets the listener under.
    var callback: unnamed.CallMethodsListener?
        get() = listener
        set(value) { listener = value }
}
