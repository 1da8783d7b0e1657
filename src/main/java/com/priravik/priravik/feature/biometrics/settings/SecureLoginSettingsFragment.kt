/*
 * Shows the secure-login settings: a toolbar, buttons to clear or change the PIN, and a biometric
 * unlock switch. Button clicks go to the PinCodeViewModel, which is shared with the host activity,
 * and that activity reacts to the resulting events. The switch talks to a fragment-scoped
 * SecurityViewModel, whose LiveData drives the switch state and whether the panel is visible.
 * While the fragment is started it hides the host's toolbar, because it draws its own.
 */
package com.priravik.priravik.feature.biometrics.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.pyaterochka.client.R
import javax.inject.Inject
import unnamed.BaseFragment
import unnamed.DialogAnalytics
import unnamed.FragmentSecureLoginSettingsBinding
import unnamed.PinCodeViewModel
import unnamed.SecureLoginSettingsAction
import unnamed.SecurityViewModel
import unnamed.ToolbarOwner
import unnamed.logEvent
import unnamed.setClickListener
import unnamed.setNavigationBackIcon

class SecureLoginSettingsFragment : BaseFragment() {

    /**
     * Scoped to this fragment and built through the defaultViewModelProviderFactory override
     * below.
     */
    private val securityViewModel: SecurityViewModel by viewModels()
    /**
     * Taken from the activity's ViewModelStore, so it is the same instance the host activity
     * observes.
     */
    private val loginViewModel: PinCodeViewModel by activityViewModels()

    lateinit var binding: FragmentSecureLoginSettingsBinding

    @Inject
    lateinit var biometricAuthAnalytics: DialogAnalytics

    private var secondaryAnalytics: DialogAnalytics? = null

    /** SecureLoginSettingsAction's names: the dialogs' analytics, the texts, the PIN's view model. */
    val defaultDialogAnalytics get() = biometricAuthAnalytics
    val resourceProvider get() = stringProvider
    val viewModel get() = loginViewModel

    /** The switch's view model comes from the app graph (ScreenViewModelFactory 100). */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = unnamed.ScreenViewModelFactory(this, 100)

    /** The base's injection, and this screen's analytics from the app graph. */
    override fun inject() {
        // Makes injection idempotent, so a repeated call does not replace biometricAuthAnalytics.
        if (injectionDone) return
        super.inject()
        // The cast throws if the generated component is of a different type.
        biometricAuthAnalytics = (generatedComponent() as unnamed.FragmentComponentImpl).appComponent.newAppStateStore()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the FragmentManager attaches the returned view itself.
        val root = inflater.inflate(R.layout.fragment_secure_login_settings, container, false)
        binding = FragmentSecureLoginSettingsBinding.bind(root)
        // Inflate the layout for this fragment
        return root
    }

    override fun onStart() {
        super.onStart()
        // The safe cast skips hosts that are not a ToolbarOwner. Nothing in this fragment shows
        // the host toolbar again.
        val x = requireActivity()
        (x as? ToolbarOwner)?.setToolbarVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base view setup runs before this fragment's own toolbar is configured.
        super.initViews()
        val toolbar: Toolbar = binding.appbar.toolbar
        with(toolbar) {
            title = stringProvider.getString(R.string.SecureLogin)
            setNavigationBackIcon(requireContext())
            setNavigationContentDescription(R.string.back)
            setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        }
        super.setViewsListeners()
        binding.run {
            clearPin.setClickListener {
                with(loginViewModel) {
                    secureLoginDeleteWasClicked()
                }
            }
            changePin.setClickListener {
                with(loginViewModel) {
                    secureLoginChangePinWasClicked()
                }
                // Runs after the view model is notified and receives the clicked view.
                SecureLoginSettingsAction(this@SecureLoginSettingsFragment, 3).invoke(it)
            }
            // CompoundButton also fires this listener on the setChecked calls made by the observer
            // below, so a model-driven change is passed back into switchBiometryAuth.
            biometricUnlockSwitch.setOnCheckedChangeListener { _, isChecked ->
                securityViewModel.switchBiometryAuth(isChecked)
            }
        }
        // Observing with viewLifecycleOwner removes the observers when the view is destroyed, so
        // updates never reach a stale binding.
        securityViewModel.fingerprintChecked.observe(viewLifecycleOwner, binding.biometricUnlockSwitch::setChecked)
        securityViewModel.fingerprintEnabled.observe(viewLifecycleOwner) { isVisible ->
            binding.biometricUnlockPanel.isVisible = isVisible
        }
        // Runs on every view creation, so the event is logged again when the fragment returns from
        // the back stack with a new view.
        biometricAuthAnalytics.tracker.logEvent("pSecureEntryOpen")
    }

}
