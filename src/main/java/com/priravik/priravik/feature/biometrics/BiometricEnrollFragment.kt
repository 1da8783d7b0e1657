/*
 * Shows the biometric enrolment step: it builds its view binding, hides the host toolbar and sets
 * the fingerprint image's opacity on each start, then wires the skip and enrol buttons, the back
 * press and a screen-open analytics event. Its view model is scoped to this fragment, so it is a
 * separate PinCodeViewModel instance from the one the activity and the PIN fragment share.
 */
package com.priravik.priravik.feature.biometrics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.addCallback
import androidx.fragment.app.viewModels

import com.pyaterochka.client.R
import com.pyaterochka.client.databinding.FragmentBiometricsEnrollBinding

import javax.inject.Inject

import unnamed.AccentButtonCallbacks
import unnamed.AnalyticsEvent
import unnamed.BaseFragment
import androidx.lifecycle.ViewModelProvider
import unnamed.ClickHandler
import unnamed.DialogAnalytics
import unnamed.EnrollFragmentAction
import unnamed.PinCodeViewModel
import unnamed.ToolbarOwner

class BiometricEnrollFragment : BaseFragment() {

    /**
     * Read by the viewModel delegate when the view model is first created, so inject() has to
     * assign it before viewModel is touched; otherwise the lateinit access throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var biometricAuthAnalytics: DialogAnalytics

    @Inject
    lateinit var defaultDialogAnalytics: DialogAnalytics

    /** The shared fields, then this screen's own: the PIN view model's factory (ScreenViewModelFactory 55) and analytics. */
    override fun inject() {
        // Repeated calls return here, so the fields are set only once per instance.
        if (injectionDone) return
        super.inject()
        viewModelFactory = unnamed.ScreenViewModelFactory(this, 55)
        val app = (generatedComponent() as unnamed.FragmentComponentImpl).appComponent
        biometricAuthAnalytics = app.newAppStateStore()
        defaultDialogAnalytics = app.newAppStateStore()
    }

    val viewModel by viewModels<PinCodeViewModel> { viewModelFactory }
    private lateinit var binding: FragmentBiometricsEnrollBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so the layout_ attributes on the layout's root element are not
        // applied.
        val root = inflater.inflate(R.layout.fragment_biometrics_enroll, null, false)
        binding = FragmentBiometricsEnrollBinding.bind(root)
        return root
    }

    override fun onStart() {
        super.onStart()

        (requireActivity() as? ToolbarOwner)?.setToolbarVisible(false)
        // Runs on every start, so a theme change shows when the screen returns: 0.8 opacity in
        // dark theme, 1 otherwise.
        binding.fingerprint.alpha = if (isDarkThemeUseCase.isDarkTheme()) .8f else 1f
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.setViewsListeners()

        binding.btnSkip.setOnClickListener(ClickHandler(this, 6))
        binding.btnEnroll.setCallbacks(AccentButtonCallbacks(this, 8))

        biometricAuthAnalytics.tracker.track(AnalyticsEvent(6, "pBiometricSetupOpen", null))

        // Tied to the view's lifecycle, so the callback is removed when the view is destroyed and
        // is not stacked again when the view is recreated.
        activity?.onBackPressedDispatcher
            ?.addCallback(viewLifecycleOwner, onBackPressed = EnrollFragmentAction(this, 0))
    }

}
