/*
 * Shows the code-confirmation step of creating a Kaspro wallet. onCreateView inflates the layout
 * and builds a binding from its required views, and onViewCreated wires listeners and observers
 * and then launches a job on ResendCodeViewModel using values from the navigation arguments.
 * Fields are shared across lifecycle callbacks, so the call order matters: onAttach registers the
 * result launcher, onCreateView must set binding before onViewCreated or getPrimaryButton read it,
 * onDestroyView removes and clears the scroll listener, and onDetach unregisters the launcher. The
 * view model holds the screen's state: taps on the code field reach it through invoke, and the
 * fragment reacts to its LiveData outputs.
 */
package com.priravik.priravik.feature.kaspro

import androidx.viewbinding.ViewBindings
import unnamed.ObserverAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.mukeshsolanki.OtpView
import com.pyaterochka.client.R
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.feature.widget.TextAccentButton
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.AndroidUtils
import androidx.navigation.NavArgsLazy
import unnamed.BaseKasproFragment
import unnamed.ClickHandler
import unnamed.KasproConfirmCodeFragmentArgs
import unnamed.ConfirmCodeCallbacks
import unnamed.EditorActionHandler
import unnamed.ConfirmCodeObserver
import unnamed.ConfirmCodeTouchListener
import unnamed.KasproCodeBlock
import unnamed.DelegateHolder
import unnamed.Preconditions
import unnamed.FactoryProducer
import unnamed.FlowLiveData
import unnamed.FragmentClickListener
import unnamed.FragmentObserver
import unnamed.FragmentResultCallback
import unnamed.FragmentCreateKasproConfirmCodeBinding
import unnamed.Lazies
import unnamed.LazyFactory
import unnamed.MultiTextWatcher
import unnamed.ResendCodeViewModel
import unnamed.ResultContract
import androidx.activity.result.ActivityResultLauncher
import unnamed.ScrollChangeListener
import unnamed.TaggedHolder
import unnamed.UiUtils
import unnamed.ToolbarOwner
import unnamed.ViewUtils
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

class CreateKasproConfirmCodeFragment : BaseKasproFragment(), unnamed.LoginClickAction {

    /**
     * Set only in onCreateView, once every required view is found; reading it earlier, for example
     * from getPrimaryButton, throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentCreateKasproConfirmCodeBinding

    /**
     * Null until onAttach registers it; onDetach unregisters it, so there is one registration per
     * attach.
     */
    var resultLauncher: ActivityResultLauncher<Any?>? = null

    /**
     * Must be set before onViewCreated, which reads its tracker and phone number for the screen
     * event; if it is unset, lateinit access throws.
     */
    lateinit var analytics: TaggedHolder

    /**
     * Holds the listener added in onViewCreated so onDestroyView can remove that same instance; it
     * is null whenever no view exists.
     */
    private var scrollChangeListener: ScrollChangeListener? = null

    /**
     * The arguments are parsed lazily on first access in onViewCreated; navArgs throws if the
     * fragment has no arguments bundle.
     */
    val argsLazy = navArgs<KasproConfirmCodeFragmentArgs>()

    /**
     * Scoped to this fragment, so the same ResendCodeViewModel outlives view recreation and
     * configuration changes while the fragment exists.
     */
    val viewModelLazy: Lazy<ResendCodeViewModel> = viewModels()

    fun getViewModel(): ResendCodeViewModel = viewModelLazy.value

    /**
     * Reads binding, so it is valid only after onCreateView has succeeded.
     */
    override fun getPrimaryButton(): View = binding.bCheckCode as TextAccentButton

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fragments must register result launchers before they reach the CREATED state, and
        // onAttach runs before that.
        resultLauncher = registerForActivityResult(ResultContract(2), FragmentResultCallback(this, 13))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_create_kaspro_confirm_code,
            container,
            false,
        )
        // Remembers the id of the view being looked up, for the error message
        var id = R.id.bCheckCode
        // Each lookup is nested inside the previous success, and id is updated just before each
        // lookup, so when the chain stops id names the first missing view; for example, if bResend
        // is absent, the error carries the resource name of R.id.bResend.
        val bCheckCode = ViewBindings.findChildViewById<TextAccentButton>(view, R.id.bCheckCode)
        if (bCheckCode != null) {
            id = R.id.bResend
            val bResend = ViewBindings.findChildViewById<MaterialButton>(view, R.id.bResend)
            if (bResend != null) {
                id = R.id.clRootContainer
                // clRootContainer and tvCodeHint are only checked for presence; neither is stored
                // in the binding.
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clRootContainer) != null) {
                    id = R.id.loader
                    val loaderView = ViewBindings.findChildViewById<View>(view, R.id.loader)
                    if (loaderView != null) {
                        val progressBar = loaderView as PriravikProgressBar
                        // The progress bar is passed as both arguments of the DelegateHolder;
                        // onViewCreated reads it back through target.
                        val loader = DelegateHolder(progressBar, progressBar)
                        id = R.id.pbCheckCodeLoader
                        val pbCheckCodeLoader =
                            ViewBindings.findChildViewById<CustomProgressBar>(view, R.id.pbCheckCodeLoader)
                        if (pbCheckCodeLoader != null) {
                            id = R.id.pvCode
                            val pvCode = ViewBindings.findChildViewById<OtpView>(view, R.id.pvCode)
                            if (pvCode != null) {
                                id = R.id.tvCodeHint
                                if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvCodeHint) != null) {
                                    id = R.id.tvInfo
                                    val tvInfo = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvInfo)
                                    if (tvInfo != null) {
                                        id = R.id.tvResendCodeTimer
                                        val tvResendCodeTimer =
                                            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvResendCodeTimer)
                                        if (tvResendCodeTimer != null) {
                                            id = R.id.vScroll
                                            val vScroll = ViewBindings.findChildViewById<ScrollView>(view, R.id.vScroll)
                                            if (vScroll != null) {
                                                // The inflated root must itself be a
                                                // ConstraintLayout; otherwise this cast throws
                                                // ClassCastException.
                                                val root = view as ConstraintLayout
                                                binding = FragmentCreateKasproConfirmCodeBinding(
                                                    root,
                                                    bCheckCode,
                                                    bResend,
                                                    loader,
                                                    pbCheckCodeLoader,
                                                    pvCode,
                                                    tvInfo,
                                                    tvResendCodeTimer,
                                                    vScroll,
                                                )
                                                return root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message names the id recorded last.
        Preconditions.throwNullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        return null
    }

    override fun onDestroyView() {
        // The view is already detached here, so the listener is removed from the window's observer.
        scrollChangeListener?.let {
            requireActivity().window.decorView.viewTreeObserver.removeOnScrollChangedListener(it)
        }
        // After clearing, a second onDestroyView without a new onViewCreated finds nothing to
        // remove.
        scrollChangeListener = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        resultLauncher?.unregister()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity() as? ToolbarOwner)?.setTitle("")
        // The event fires every time a view is created, including when the fragment returns from
        // the back stack.
        analytics.tracker.track(
            AnalyticsEvent("pKasproConfirmCode", mapOf("phone" to analytics.phoneNumber()), true),
        )
        val scrollListener = ScrollChangeListener(this, 1)
        // The listener is stored before it is added so that onDestroyView holds a reference to it.
        scrollChangeListener = scrollListener
        (binding.vScroll as ScrollView).viewTreeObserver.addOnScrollChangedListener(scrollListener)
        // This is the PriravikProgressBar wrapped in onCreateView; it starts visible, over the
        // theme's window background color.
        val progressBar = (binding.loader as DelegateHolder).target as PriravikProgressBar
        val context = requireContext()
        progressBar.setLoaderBackgroundColor(UiUtils.getThemeColor(R.attr.BackgroundWindowColor, context))
        progressBar.visibility = View.VISIBLE
        ViewUtils.setOnClick(binding.pvCode as OtpView, ClickHandler(this, 26))
        (binding.pvCode as OtpView).addTextChangedListener(MultiTextWatcher(this, 5))
        (binding.pvCode as OtpView).setOnTouchListener(ConfirmCodeTouchListener(this, 2))
        (binding.pvCode as OtpView).setOnEditorActionListener(EditorActionHandler(this, 0))
        (binding.bResend as MaterialButton).setOnClickListener(FragmentClickListener(this, 13))
        (binding.bCheckCode as TextAccentButton).isEnabled = false
        (binding.bCheckCode as TextAccentButton).setCallbacks(ConfirmCodeCallbacks(this))
        // Every observer is bound to viewLifecycleOwner, so it stops at onDestroyView and is
        // registered again for the next view instead of piling up.
        getViewModel().onSmsSent.observe(viewLifecycleOwner, ObserverAdapter(17, ConfirmCodeObserver(this, 6)))
        getViewModel().timerTime.observe(viewLifecycleOwner, ObserverAdapter(17, ConfirmCodeObserver(this, 0)))
        val pastCodes = getViewModel().pastCodes
        val pastCodesOwner = viewLifecycleOwner
        val pastCodesObserver = FragmentObserver(this, 1)
        // pastCodes is converted through FlowLiveData.toLiveData before it is observed; the other
        // outputs are observed directly through ObserverAdapter.
        FlowLiveData.toLiveData(pastCodes).observe(pastCodesOwner, pastCodesObserver)
        getViewModel().registeredBrowsersReceived.observe(
            viewLifecycleOwner,
            ObserverAdapter(17, ConfirmCodeObserver(this, 1)),
        )
        getViewModel().onPreAddCard.observe(viewLifecycleOwner, ObserverAdapter(17, ConfirmCodeObserver(this, 2)))
        getViewModel().onOtpEditTextClicked.observe(
            viewLifecycleOwner,
            ObserverAdapter(17, ConfirmCodeObserver(this, 3)),
        )
        getViewModel().addWalletMutation.observe(
            viewLifecycleOwner,
            ObserverAdapter(17, ConfirmCodeObserver(this, 4)),
        )
        getViewModel().openPaymentMutation.observe(
            viewLifecycleOwner,
            ObserverAdapter(17, ConfirmCodeObserver(this, 5)),
        )

        val viewModel = getViewModel()
        val phone = argsLazy.value.name
        val pinStatus = argsLazy.value.surname
        val successMessage = argsLazy.value.response
        // phone comes from the args' name and pinStatus from their surname; both are written
        // before the launch call, so the launched block can read them from viewModel, while
        // response is passed into KasproCodeBlock directly.
        viewModel.phone = phone
        viewModel.pinStatus = pinStatus
        // This runs on every onViewCreated, so each recreated view launches the block again.
        AndroidUtils.launch(viewModel, null, null, KasproCodeBlock(viewModel, successMessage, null, 11), 3)
    }

    /** A tap on the code field (ClickHandler 26): the view model tells the screen's observer. */
    override fun invoke() {
        getViewModel().onOtpEditTextClicked.setValue(Unit)
    }
}
