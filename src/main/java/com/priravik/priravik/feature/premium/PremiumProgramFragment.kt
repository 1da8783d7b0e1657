/*
 * Shows a list of promo programmes and a promo-code field, switching the field's button between
 * signing in and activating a code. onAttach registers the result launcher, onCreateView looks up
 * the views and builds the binding, and onViewCreated wires the toolbar, list and input, then
 * observes the view model's LiveData and starts loading programmes. Each change to isAuthorized or
 * isAuthVisible re-runs updateViewState, which picks between a sign-in prompt and the code-entry
 * controls. The binding must be set in onCreateView before onViewCreated reads it.
 */
package com.priravik.priravik.feature.premium

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pyaterochka.client.R
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.feature.widget.TextAccentButton
import unnamed.PromoItemUi
import unnamed.PremiumListener
import com.priravik.tools.ui.PaddingItemDecoration

import kotlinx.coroutines.launch
import unnamed.PremiumProgramFragmentCallback

import unnamed.AnalyticsEvent
import unnamed.SnackDatasetBuilder
import unnamed.AppLog
import unnamed.BaseFragment
import unnamed.FragmentPremiumProgramBinding
import unnamed.DelegateHolder
import unnamed.ListBottomPaddingItemDecoration
import unnamed.PremiumProgramHost
import unnamed.PremiumProgramViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import unnamed.AppComponent2
import unnamed.GeneratedComponentOwner
import unnamed.LocationSource
import unnamed.RemoteDataSource
import unnamed.PromoCodeAnalytics
import unnamed.PromoItemsAdapter
import com.google.android.material.snackbar.Snackbar
import unnamed.applyToolbarTheme
import unnamed.dpToPxInt
import unnamed.ResultContract
import unnamed.getParcelableCompat
import unnamed.HashCombiner.paramsOf
import unnamed.setVisible
import unnamed.Errors.throwNullPointer
import unnamed.trackScreen

/**
 * Uses BaseFragment's inject, initViews, setViewsListeners, showSnackbar and isActivityReady. The
 * host activity must be a GeneratedComponentOwner whose component is an AppComponent2, or the view
 * model factory's casts throw.
 */
class PremiumProgramFragment : BaseFragment() {
    /** Told when the rider asks for a programme's details (ClickHandler2 2). */
    var premiumListener: PremiumListener? = null

    /**
     * Assigned only in inject(). onViewCreated reads it first in trackScreen, so inject must have
     * run by then or the read throws UninitializedPropertyAccessException.
     */
    lateinit var promoCodeAnalytics: PromoCodeAnalytics
    /**
     * Created lazily on first access through defaultViewModelProviderFactory below.
     */
    val viewModel: PremiumProgramViewModel by viewModels()

    /**
     * Builds the view model from the host activity's component (ScreenViewModelFactory has no kind for
     * it): the user session (SP 120) and the auth state (SP 108); its analytics source is never read.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory {
            initializer {
                // Runs only when the ViewModelStore has no instance yet, so the component is
                // looked up once per view model, not once per view.
                val component = ((requireActivity() as GeneratedComponentOwner).generatedComponent() as AppComponent2).parentComponent
                PremiumProgramViewModel(
                    component.tariffCatalogProvider.get(),
                    component.userRepositoryProvider.get(),
                    RemoteDataSource(LocationSource.lazy(component.tariffCatalogProvider), 0),
                )
            }
        }
    /**
     * Assigned only in onCreateView, and only when every required view is found.
     */
    lateinit var binding: FragmentPremiumProgramBinding

    /** The base's injection, and this screen's analytics over the app graph's tracker (as FeedBackActivity's). */
    override fun inject() {
        // Returns early once injection is done, so a repeated call doesn't build a second
        // PromoCodeAnalytics.
        if (injectionDone) return
        super.inject()
        promoCodeAnalytics = PromoCodeAnalytics((generatedComponent() as unnamed.FragmentComponentImpl).appComponent.analyticsProvider.get())
    }
    /**
     * Registered in onAttach, handed to viewModel.authorize when sign-in starts, and unregistered
     * in onDetach.
     */
    var activityResultLauncher: ActivityResultLauncher<Any?>? = null

    /**
     * Set only when the attached context implements PremiumProgramHost, and stays null otherwise.
     */
    private var host: PremiumProgramHost? = null

    /**
     * Built with the fragment rather than the view, so the same adapter, and the list it holds, is
     * reattached when the view is recreated. Item clicks and image loads are routed into the view
     * model.
     */
    val promoAdapter = PromoItemsAdapter(
        ::onPremiumClick,
        ::loadPremiumImage
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PremiumProgramHost)
            host = context
        // Registering here happens before the fragment is created, which registerForActivityResult
        // requires. Whatever result comes back, the callback re-checks the authorized state.
        activityResultLauncher = registerForActivityResult(ResultContract(2)) {
            viewModel.launch { viewModel.validateAuthorizedState() }
        }
    }

    /**
     * Each lookup is nested inside the previous one's null check, updating missingId as it goes,
     * so a failure reports the first view that was not found.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_premium_program, container, false)

        // Fails with the id of the first view missing from the layout
        var missingId = R.id.activating_progress
        val activatingProgress = ViewBindings.findChildViewById<CustomProgressBar>(view, R.id.activating_progress)
        if (activatingProgress != null) {
            missingId = R.id.appbar
            if (ViewBindings.findChildViewById<AppBarLayout>(view, R.id.appbar) != null) {
                missingId = R.id.bonuses_list
                val bonusesList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.bonuses_list)
                if (bonusesList != null) {
                    // The root is cast to CoordinatorLayout, so a layout with a different root
                    // type throws ClassCastException here.
                    val clContent = view as CoordinatorLayout
                    missingId = R.id.code_activate
                    val codeActivate = ViewBindings.findChildViewById<TextAccentButton>(view, R.id.code_activate)
                    if (codeActivate != null) {
                        missingId = R.id.code_activate_layout
                        val codeActivateLayout =
                            ViewBindings.findChildViewById<FrameLayout>(view, R.id.code_activate_layout)
                        if (codeActivateLayout != null) {
                            missingId = R.id.etCode
                            val etCode = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.etCode)
                            if (etCode != null) {
                                missingId = R.id.loader
                                val loaderView = ViewBindings.findChildViewById<View>(view, R.id.loader)
                                if (loaderView != null) {
                                    val loader = loaderView as PriravikProgressBar
                                    // The same progress bar is passed as both arguments of the
                                    // DelegateHolder.
                                    val loaderBinding = DelegateHolder(loader, loader)
                                    missingId = R.id.tilCode
                                    val tilCode = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.tilCode)
                                    if (tilCode != null) {
                                        missingId = R.id.tool_bar
                                        val toolBar = ViewBindings.findChildViewById<Toolbar>(view, R.id.tool_bar)
                                        if (toolBar != null) {
                                            missingId = R.id.toolbar_shadow
                                            val toolbarShadow =
                                                ViewBindings.findChildViewById<View>(view, R.id.toolbar_shadow)
                                            if (toolbarShadow != null) {
                                                missingId = R.id.tvAuthTitle
                                                val tvAuthTitle =
                                                    ViewBindings.findChildViewById<TextView>(view, R.id.tvAuthTitle)
                                                if (tvAuthTitle != null) {
                                                    binding = FragmentPremiumProgramBinding(clContent, activatingProgress, bonusesList, codeActivate, codeActivateLayout, etCode, loaderBinding, tilCode, toolBar, toolbarShadow, tvAuthTitle)
                                                    return clContent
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
        }
        // Reached only when a lookup returned null; missingId then holds that view's id, which
        // getResourceName turns into its full resource name.
        throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onDetach() {
        super.onDetach()
        // The safe call skips unregistering when no launcher was ever registered.
        activityResultLauncher?.unregister()
    }

    override fun onStart() {
        super.onStart()
        // Re-validates sign-in every time the fragment starts, for example after coming back from
        // another screen.
        viewModel.launch { viewModel.validateAuthorizedState() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        trackScreen("pPromoCode", analytics = promoCodeAnalytics.tracker)
        super.initViews()

        // Is null when the fragment has no arguments, and null is handled like false, so the
        // toolbar is shown.
        val isToolbarHidden = arguments?.getBoolean(EXTRA_HIDE_TOOLBAR)

        if (isToolbarHidden == true){
            binding.toolBar.visibility = View.GONE
        } else {
            binding.toolBar.visibility = View.VISIBLE
            binding.toolBar.setTitle(R.string.premium_program)
            binding.toolBar.applyToolbarTheme(requireContext())
            binding.toolBar.setNavigationContentDescription(R.string.back)
            binding.toolBar.setNavigationOnClickListener { activity?.onBackPressed() }
        }

        binding.bonusesList.run {
            layoutManager = LinearLayoutManager(requireContext())
            // Adds 8 dp for two of the padding arguments. At density 2, each is 16 px.
            addItemDecoration(PaddingItemDecoration(0, 8.dpToPxInt(requireContext()), 8.dpToPxInt(requireContext())))
            addItemDecoration(ListBottomPaddingItemDecoration(8.dpToPxInt(requireContext()), 80))
            adapter = promoAdapter
        }


        binding.etCode.run {
            // Appends AllCaps to the existing filters rather than replacing them, so any filters
            // set on the field beforehand still apply.
            filters = filters + InputFilter.AllCaps()
        }
        super.setViewsListeners()

        // Clears any error shown on the field as soon as the text is edited.
        binding.etCode.doAfterTextChanged { binding.tilCode.error = null }
        // The keyboard's Done action activates the code; returning true consumes the action, and
        // any other action falls through.
        binding.etCode.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                activatePromoCode()
                true
            } else {
                false
            }
        }
        // Only key-up of Enter counts, so one hardware Enter press triggers one activation rather
        // than one for key-down and one for key-up.
        binding.etCode.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                activatePromoCode()
                true
            } else {
                false
            }
        }
        (binding.codeActivate as TextAccentButton).setCallbacks { handleOpenActivation(null) }

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again for a new view.
        viewModel.isAuthorized.observe(viewLifecycleOwner, ::handleOnAuthorizedChanged)
        viewModel.promoItems.observe(viewLifecycleOwner) { promoAdapter.submitList(it) }
        viewModel.startAuthorization.observe(viewLifecycleOwner, ::handleOpenActivation)
        viewModel.startLoyaltyActivation.observe(viewLifecycleOwner, ::handleStartLoyaltyActivation)
        viewModel.isAuthVisible.observe(viewLifecycleOwner) { updateViewState() }
        viewModel.gotoAuth.observe(viewLifecycleOwner, ::handleGotoAuth)
        viewModel.close.observe(viewLifecycleOwner, ::handleClose)
        viewModel.promoProgramDeactivate.observe(viewLifecycleOwner) { promoAdapter.notifyDataSetChanged() }
        // Clears the field after a successful activation; the doAfterTextChanged listener then
        // also clears any error.
        viewModel.promoActivated.observe(viewLifecycleOwner) { binding.etCode.setText("") }
        viewModel.activationResult.observe(viewLifecycleOwner, PremiumProgramFragmentCallback(this, 8)::invoke)

        var deepLinkUri: Uri? = null
        activity?.intent?.run {
            // The deep link is read from the activity's intent extras, not from the fragment's
            // arguments.
            deepLinkUri = extras?.getParcelableCompat(ARG_URI, Uri::class.java)
        }
        // The context is captured before the coroutine starts, so the load doesn't call
        // requireContext after the fragment may have detached.
        val context = requireContext()
        viewModel.deepLinkUri = deepLinkUri
        viewModel.isLoading.set(true)
        viewModel.launch { viewModel.getPromoPrograms(context) }

        // Back press finishes the whole activity rather than popping the fragment. The callback is
        // removed with the view lifecycle.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            activity?.finish()
        }
    }

    override fun showSnackbar(configure: (SnackDatasetBuilder) -> Unit): Snackbar? {
        return super.showSnackbar(configure)?.apply {
            // Lifts the snackbar 48 dp. At density 3, that gives a translationY of -144 px.
            view.translationY = 48.dpToPxInt(context) * -1.0f
        }
    }

    /**
     * Reached from the Done action, the Enter key, and handleOpenActivation once signed in.
     */
    fun activatePromoCode() {
        val code = binding.etCode.text.toString()
        // An empty code sends nothing and only shows a snackbar (the input-code message).
        if (code.isEmpty()) {
            showSnackbar(PremiumProgramFragmentCallback(this, 3))
            return
        }
        // The field is disabled and the button is swapped for a progress bar while the request
        // runs; this method does not restore them.
        binding.etCode.isEnabled = false
        binding.codeActivate.visibility = View.INVISIBLE
        binding.activatingProgress.visibility = View.VISIBLE
        viewModel.launch { viewModel.activatePromoCode(code) }
        // Tracked as soon as the request is launched, with the entered code as the "promo"
        // parameter, before any result is known.
        promoCodeAnalytics.tracker.track(AnalyticsEvent(4, "bPromoCodeActive", paramsOf("promo", code)))
    }

    private fun onPremiumClick(premium: PromoItemUi) {
        viewModel.activateSelectedPromo(premium)
    }

    private fun loadPremiumImage(imageUrl: String, imageView: ImageView) {
        viewModel.loadPremiumImage(imageUrl, imageView)
    }

    /**
     * Branches are checked in order. true goes to sign-in with loyalty; otherwise a signed-in user
     * activates the typed code; anything else, null included, starts plain sign-in.
     */
    private fun handleOpenActivation(startLoyaltyActivation: Boolean?) {
        when {
            startLoyaltyActivation == true ->
                handleGotoAuth(true)
            viewModel.isAuthorized.value == true -> { activatePromoCode() }
            else -> { viewModel.authorize(requireContext(), activityResultLauncher) }
        }
    }

    /**
     * The emitted value is ignored, so any emission deactivates loyalty.
     */
    private fun handleStartLoyaltyActivation(startLoyaltyActivation: Boolean?) {
        viewModel.deactivateLoyalty()
    }

    private fun handleGotoAuth(startLoyaltyActivation: Boolean?) {
        // A null value is passed as false.
        viewModel.authorize(requireContext(), activityResultLauncher, startLoyaltyActivation ?: false)
    }

    private fun handleOnAuthorizedChanged(isAuthorized: Boolean?) {
        updateViewState()
    }

    /**
     * Called by both the isAuthorized and isAuthVisible observers, so it always reads both values
     * fresh from the view model rather than from its caller.
     */
    fun updateViewState() {
        AppLog.debug(this, "com.priravik.priravik.fragments", "DISPLAY $this")
        // Returns without changes when the activity isn't ready; the next emission runs it again.
        if (!isActivityReady()) return
        // A null auth value is treated as not authorized, which shows the sign-in prompt.
        when (viewModel.isAuthorized.value ?: false) {
            false -> {
                binding.codeActivateLayout.visibility = View.VISIBLE
                binding.tilCode.visibility = View.GONE
                binding.tvAuthTitle.visibility = View.VISIBLE
                binding.tvAuthTitle.text = getString(R.string.promo_auth_text)
                binding.codeActivate.visibility = View.VISIBLE
                (binding.codeActivate as TextAccentButton).setSectionText(CHECKBOX_BUTTON_STARTED_CHECKBOX_ID, getString(R.string.do_auth))
                binding.codeActivate.contentDescription = getString(R.string.do_auth)
            }
            true -> {
                // When signed in, the layout, field and button follow isAuthVisible together,
                // while the title is always hidden.
                binding.codeActivateLayout.setVisible(viewModel.isAuthVisible.value)
                binding.tilCode.setVisible(viewModel.isAuthVisible.value)
                binding.tvAuthTitle.visibility = View.GONE
                binding.codeActivate.setVisible(viewModel.isAuthVisible.value)
                (binding.codeActivate as TextAccentButton).setSectionText(CHECKBOX_BUTTON_STARTED_CHECKBOX_ID, getString(R.string.Activate))
                binding.codeActivate.contentDescription = getString(R.string.Activate)
            }
        }
    }

    private fun handleClose(canClose: Boolean?) {
        // Only true finishes the activity; false and null are ignored.
        if (canClose == true) activity?.finish()
    }

    companion object {
        /**
         * Section index passed to setSectionText for the button's label.
         */
        private const val CHECKBOX_BUTTON_STARTED_CHECKBOX_ID = 0
        private const val ARG_URI = "extraUri"
        private const val EXTRA_HIDE_TOOLBAR = "extraHideToolbar"
    }
}
