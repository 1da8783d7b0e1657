/*
 * Handles PIN entry on an on-screen keypad. It shares the activity-scoped PinCodeViewModel and can
 * seed its input state from the fragment arguments. Once the view exists, the keypad keys,
 * backspace, skip and logout send input to handler objects. Observers on the view model's loading,
 * error, attempts, lockout, validation, input and screen-state streams update the UI and the
 * loader, and can restart the login. Property initializers create the click and back-press
 * listeners at construction, so they exist before onViewCreated registers them.
 */
package com.priravik.priravik.feature.biometrics

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.fragment.app.activityViewModels

import com.pyaterochka.client.R
import com.pyaterochka.client.databinding.FragmentBiometricsPinBinding
import com.priravik.priravik.feature.login.LoginActivity

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import unnamed.BackPressedCallback
import unnamed.BaseActivity
import unnamed.BaseFragment
import unnamed.BiometricDigitListener
import unnamed.BiometricPinClickListener
import androidx.lifecycle.ViewModelProvider
import unnamed.DialogAnalytics
import unnamed.FragmentRunnable
import unnamed.PinState as InputState
import unnamed.KeyboardCallback
import unnamed.LazyInitializer
import unnamed.MemberFunctionRef
import unnamed.PinCodeViewModel
import unnamed.BiometricPinHandler as PinFragmentAction
import unnamed.ScreenStateObserver
import unnamed.ToolbarOwner
import unnamed.setOnClick
import unnamed.BiometricAuthenticator

@AndroidEntryPoint
class BiometricPinFragment : BaseFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var biometricAuthAnalytics: DialogAnalytics

    @Inject
    lateinit var defaultDialogAnalytics: DialogAnalytics

    /** The shared fields, then this screen's own: the PIN view model's factory (ScreenViewModelFactory 55) and analytics. */
    override fun inject() {
        if (injectionDone) return
        super.inject()
        viewModelFactory = unnamed.ScreenViewModelFactory(this, 55)
        val app = (generatedComponent() as unnamed.FragmentComponentImpl).appComponent
        biometricAuthAnalytics = app.newAppStateStore()
        defaultDialogAnalytics = app.newAppStateStore()
    }

    lateinit var binding: FragmentBiometricsPinBinding
    /**
     * Scoped to the host activity, so it returns the activity's existing instance when there is
     * one, and this factory is used only to create the first instance; inject()'s viewModelFactory
     * is not read here.
     */
    val viewModel: PinCodeViewModel by activityViewModels { unnamed.ScreenViewModelFactory(this, 55) }

    val hostActivityLazy = lazy(LazyInitializer(this, 5))
    val showToolbarLazy = lazy(LazyInitializer(this, 6))

    val keyboardCallback = KeyboardCallback(0, false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_biometrics_pin, container, false)
        binding = FragmentBiometricsPinBinding.bind(root)

        // A missing argument, null arguments or a value of another type all fall back to NONE, and
        // NONE is never written.
        val pinInputState = arguments?.getSerializable("extra_override_pin_input_state") as? InputState
            ?: InputState.NONE
        if (pinInputState != InputState.NONE) {
            // compareAndSet only writes into an empty reference: with X in the arguments and
            // nothing stored, X is kept, and a later view built with Y leaves X in place.
            viewModel.pinInputState.compareAndSet(null, pinInputState)
        }

        return root
    }

    override fun onStart() {
        super.onStart()
        (hostActivityLazy.value as ToolbarOwner?)?.setToolbarVisible(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.initViews()
        // The field takes focus without opening the system keyboard; digits arrive from the keypad
        // listeners instead.
        binding.pin.showSoftInputOnFocus = false
        binding.pin.requestFocus()
        binding.btnLogout.isInvisible = true

        super.setViewsListeners()

        // Keyboard button tags mapped to the codes sent on click
        mapOf(
            "1" to 1.toByte(),
            "2" to 2.toByte(),
            "3" to 3.toByte(),
            "4" to 4.toByte(),
            "5" to 5.toByte(),
            "6" to 6.toByte(),
            "7" to 7.toByte(),
            "8" to 8.toByte(),
            "9" to 9.toByte(),
            "0" to 10.toByte()
        ).forEach { (digitTag, digit) ->
            binding.keyboard.findViewWithTag<View>(digitTag)?.setOnClickListener(
                BiometricDigitListener(this, digit)
            )
        }

        // The keypad above sends codes 1 to 9 for tags "1" to "9" and 10 for "0"; a tag absent
        // from the layout is skipped by the safe call.
        binding.btnBackspace.setOnClickListener(backspaceClickListener)
        binding.btnSkip.setOnClick(PinFragmentAction(this, 1))
        binding.btnLogout.setOnClick(PinFragmentAction(this, 2))

        // These references name toggleLoader and setCodeErrorHighlight by name and JVM descriptor,
        // matching their current signatures (Boolean to Unit, Boolean to Any?), so renaming or
        // retyping those methods also means editing these strings.
        viewModel.loading.observe(
            viewLifecycleOwner,
            MemberFunctionRef(1, this, BiometricPinFragment::class.java, "toggleLoader", "toggleLoader(Z)V", 0, 9)
        )
        viewModel.codeErrorHighlight.observe(
            viewLifecycleOwner,
            MemberFunctionRef(
                1, this, BiometricPinFragment::class.java, "setCodeErrorHighlight",
                "setCodeErrorHighlight(Z)Ljava/lang/Object;", 0, 10
            )
        )
        viewModel.restartLoginEvent.observe(viewLifecycleOwner, PinFragmentAction(this, 0))
        viewModel.attempts.observe(viewLifecycleOwner, PinFragmentAction(this, 5))

        // Null arguments or a false value leave the skip button to the view model; true hides it
        // and never subscribes, so the view model cannot show it again.
        val isForceHideSkipPinButton = arguments?.getBoolean("extra_force_hide_skip_pin_button")
        if (isForceHideSkipPinButton == true) {
            binding.btnSkip.isVisible = false
        } else {
            viewModel.skipButtonVisible.observe(viewLifecycleOwner, PinFragmentAction(this, 6))
        }

        viewModel.screenState.observe(
            viewLifecycleOwner,
            ScreenStateObserver(0, this, isForceHideSkipPinButton == true)
        )

        viewModel.pinLockout.observe(viewLifecycleOwner, PinFragmentAction(this, 7))

        viewModel.pinValidationResult.observe(viewLifecycleOwner, PinFragmentAction(this, 8))

        viewModel.inputState.observe(viewLifecycleOwner, PinFragmentAction(this, 9))

        activity?.onBackPressedDispatcher
            ?.addCallback(viewLifecycleOwner, keyboardCallback)

        // The dispatcher tries the most recently added enabled callback first, so
        // backPressedCallback is asked before keyboardCallback.
        activity?.onBackPressedDispatcher
            ?.addCallback(viewLifecycleOwner, backPressedCallback)

    }

    private val backspaceClickListener = BiometricPinClickListener(this, 0)

    val clearClickListener = BiometricPinClickListener(this, 1)

    // The PIN watcher's names (MultiTextWatcher 1): the backspace listener and the "use biometry" one.
    val clearPinClickListener get() = backspaceClickListener
    val useBiometryClickListener get() = clearClickListener

    private val lifecycleObserver = FragmentRunnable(this, 5)

    fun toggleLoader(show: Boolean) {
        // If the host is not a BaseActivity, no progress is shown, but the PIN field is still
        // disabled or re-enabled.
        val loaderHost = requireActivity() as? BaseActivity
        if (show) {
            binding.pin.isEnabled = false
            loaderHost?.showProgress(null)
        } else {
            loaderHost?.hideProgress()
            binding.pin.isEnabled = true
        }
    }

    /** The PIN field's text turns red while a wrong PIN shows. */
    fun setCodeErrorHighlight(highlight: Boolean): Any? {
        binding.pin.setTextColor(if (highlight) android.graphics.Color.RED else android.graphics.Color.BLACK)
        return Unit
    }

    fun restartLogin() {
        toggleLoader(true)
        // finish() only schedules destruction, so requireActivity() still returns the activity for
        // the intent extras below; the new-task and clear-task flags drop the old task's back
        // stack.
        requireActivity().finish()
        requireContext().startActivity(
            LoginActivity.newIntent(
                requireContext(),
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            ).putExtras(requireActivity().intent) ?: return
        )
    }

    val backPressedCallback = BackPressedCallback(this, 0)

    // the "use biometry" button's prompt (BiometricPinClickListener).
    val biometricManager = BiometricAuthenticator()
}
