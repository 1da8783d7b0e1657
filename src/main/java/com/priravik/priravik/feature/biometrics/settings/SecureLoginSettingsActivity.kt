/*
 * Hosts the secure-login settings navigation graph inside a layout with a toolbar, a progress bar
 * and a logo, and reacts to PIN events from an activity-scoped PinCodeViewModel. onCreate inflates
 * the binding and sets the content view. It then calls initViews, which wires the toolbar and
 * starts the graph with two boolean flags, and only after that registers the observers. A change
 * to the PIN pops the navigation back to the settings fragment and, when a PIN was newly added,
 * shows a snackbar. A reset event closes the activity.
 */
package com.priravik.priravik.feature.biometrics.settings

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.snackbar.Snackbar
import com.pyaterochka.client.R
import dagger.hilt.android.AndroidEntryPoint
import com.pyaterochka.client.databinding.ActivityBiometricLoginBinding
import unnamed.BaseActivity
import unnamed.HiltBaseActivity
import unnamed.ActivityMembersInjector
import unnamed.LogTag
import unnamed.PinCodeViewModel
import unnamed.ToolbarOwner
import unnamed.setNavigationBackIcon

@AndroidEntryPoint
class SecureLoginSettingsActivity : HiltBaseActivity(), ToolbarOwner {
    override fun injector() = ActivityMembersInjector(this, 15)

    override val logTag = LogTag("SecureLoginSettingsActivity")

    private val viewModel: PinCodeViewModel by viewModels { unnamed.ScreenViewModelFactory(this, 55) }

    val contentLayoutId: Int
        get() = 0

    /**
     * Assigned in onCreate before initViews runs, so every method that reads it must run after
     * that point, or it throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityBiometricLoginBinding

    /**
     * When enabled, the toolbar arrow goes through onBackPressedDispatcher, so it follows the same
     * path as the system back gesture. When disabled, the icon and description are cleared and the
     * listener becomes a no-op. Nothing happens while toolbar is still null.
     */
    override fun setBackNavigationVisible(enabled: Boolean) {
        toolbar?.apply {
            if (enabled) {
                setNavigationBackIcon(this@SecureLoginSettingsActivity)
                setNavigationContentDescription(R.string.back)
                setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
            } else {
                navigationIcon = null
                setNavigationContentDescription(null)
                setNavigationOnClickListener {}
            }
        }
    }

    override fun setToolbarTitle(text: CharSequence?) {
    }

    override fun initViews() {
        super.initViews()
        setProgressBar(binding.progressBar)
        toolbar = binding.appBar.toolbar
        // The cast throws if the layout lacks a NavHostFragment under nav_host_fragment.
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHost.navController
        val navGraph = navController.navInflater.inflate(R.navigation.secure_login_settings)
        val startArguments = Bundle().apply {
            putBoolean("extra_allow_toolbar_back_button", true)
            putBoolean("extra_force_hide_skip_pin_button", true)
        }
        // The graph's start destination receives both flags through startArguments; setting the
        // graph without them would give it no arguments.
        navController.setGraph(navGraph, startArguments)
        // Runs after toolbar is assigned on the line above, so the support action bar and the
        // setBackNavigationVisible call below both act on the bound toolbar.
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
            setBackNavigationVisible(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBiometricLoginBinding.inflate(LayoutInflater.from(this))
        // If the content view could not be set, initViews and the observers are skipped, so no
        // view or LiveData is touched.
        if (!setContentViewSafely(binding.root)) {
            return
        }
        initViews()
        // Both observers are bound to the activity lifecycle and stop delivering once it is
        // destroyed.
        viewModel.onChangePinCode.observe(this, ::onChangePinCode)
        viewModel.onResetPinCode.observe(this, ::onDeletePinCode)
    }

    override fun setToolbarVisible(isVisible: Boolean) {
        binding.run {
            appBar.rootView.visibility = if (isVisible) View.VISIBLE else View.GONE
            logo.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    override fun setContentAlpha(slideOffset: Float) {
    }

    private fun onChangePinCode(pair: Pair<Boolean, Boolean>) {
        // The first value is whether a PIN existed before the change and the second is whether it
        // exists now. For example, (false, true) shows the snackbar, while (true, false) shows
        // nothing.
        val (wasPinCodeAdded, isPinCodeAdded) = pair
        // The snackbar shows only when a PIN goes from absent to present; changing an existing PIN
        // (true, true) shows nothing.
        // Once the new PIN is stored, the keypad (SecureLoginSettingsAction 3) gives way to the settings.
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.popBackStack(R.id.secureLoginSettingsFragment, false)
        if (!wasPinCodeAdded && isPinCodeAdded) {
            val snackbar = Snackbar.make(binding.root, R.string.success_pin_code_added, Snackbar.LENGTH_LONG)
            // The snackbar is anchored above the divider view only on API 21 or later; older
            // devices show it at the default position.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                snackbar.setAnchorView(R.id.divider)
            }
            snackbar.show()
        }
    }

    /**
     * The event's value is ignored, so any reset event finishes the screen.
     */
    private fun onDeletePinCode(any: Any) {
        finish()
    }

}
