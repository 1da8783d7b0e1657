/*
 * Hosts the biometric login flow. In onCreate it inflates its binding and, if the content view is
 * set, wires the progress bar, toolbar, logo and a navigation graph loaded from a resource, then
 * observes the view model's close and account-name events. Injection runs from a listener added at
 * construction. Fragments reach the toolbar through the ToolbarOwner methods. The PIN fragment
 * asks for the same view model class with activityViewModels, so both share the instance stored in
 * this activity.
 */
package com.priravik.priravik.feature.biometrics

import android.os.Bundle

import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.navigation.fragment.NavHostFragment

import com.pyaterochka.client.R
import com.pyaterochka.client.databinding.ActivityBiometricLoginBinding

import dagger.hilt.android.AndroidEntryPoint

import unnamed.BackClickListener
import unnamed.BaseActivity
import unnamed.ClickHandler
import unnamed.LogTag
import unnamed.LoginActivityAction
import unnamed.PinCodeViewModel
import unnamed.ToolbarOwner
import unnamed.applyBackIcon
import unnamed.applyLogo
import unnamed.resolveLogo
import unnamed.setupBackNavigation

@AndroidEntryPoint
class BiometricLoginActivity : BaseActivity(), ToolbarOwner, unnamed.GeneratedComponentOwner {

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }

    override val logTag = LogTag("BiometricsActivity")

    init {
        // Added in the initializer so it fires when the context becomes available inside
        // super.onCreate, before the rest of onCreate runs.
        addOnContextAvailableListener(unnamed.ActivityInjector(this, 9))
    }

    /** Its fragments' component (the PIN and enrol steps), as CitiesActivity's. */
    private val componentManager = unnamed.ComponentManager(this)

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    private val viewModel: PinCodeViewModel by viewModels { unnamed.ScreenViewModelFactory(this, 55) }

    private lateinit var binding: ActivityBiometricLoginBinding

    /** Set by ActivityInjector 9 (once), with the app graph's biometric authenticator. */
    @JvmField var injected: Boolean = false
    @JvmField var biometricAuthenticator: unnamed.BiometricAuthenticator? = null

    override fun initViews() {
        super.initViews()

        // These must be set here, because setSupportActionBar and setBackNavigationVisible read
        // toolbar.
        progressBar = binding.progressBar
        toolbar = binding.appBar.toolbar
        applyLogo(binding.logo, resolveLogo(buildConfiguration))

        // A plain cast: it throws if the container holds no NavHostFragment, so this must run
        // after the content view is set.
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        val navGraph = navController.navInflater.inflate(R.navigation.biometrics_login)

        navController.setGraph(navGraph, null)

        setSupportActionBar(toolbar)
        with(supportActionBar) {
            this?.setDisplayHomeAsUpEnabled(true)
            this?.setDisplayShowTitleEnabled(false)
            this?.applyBackIcon(this@BiometricLoginActivity)
            this?.invalidateOptionsMenu()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBiometricLoginBinding.inflate(layoutInflater)

        // When setting the content view fails, onCreate stops here, leaving the views, the
        // navigation graph and the observers unset.
        if (!setContentViewSafely(binding.root)) return
        initViews()

        viewModel.closeEvent.observe(this, LoginActivityAction(this, 0))

        viewModel.accountName.observe(this, LoginActivityAction(this, 1))
    }

    fun getLayoutRes(): Int = 0

    override fun setBackNavigationVisible(back: Boolean) {
        // true installs the back icon, its description and a click handler; false clears the icon
        // and description and swaps in a BackClickListener.
        if (back) {
            toolbar?.setupBackNavigation(this)
            toolbar?.setNavigationContentDescription(R.string.back)
            toolbar?.setNavigationOnClickListener(ClickHandler(this, 7))
        } else {
            toolbar?.navigationIcon = null
            toolbar?.setNavigationContentDescription(null)
            toolbar?.setNavigationOnClickListener(BackClickListener(0))
        }
    }

    override fun setToolbarTitle(text: CharSequence?) {
    }

    override fun setToolbarVisible(isVisible: Boolean) {
        binding.appBar.rootView.isVisible = isVisible
        binding.logo.isVisible = isVisible
    }

    override fun setContentAlpha(progress: Float) {}
}
