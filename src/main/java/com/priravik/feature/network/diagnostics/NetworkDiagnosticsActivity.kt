/*
 * Shows the network diagnostics screen. It inflates the layout, binds the required child views by
 * hand, sets the toolbar as the action bar with up navigation, shows the loader, and then attaches
 * observers to the view model's progress and resultUri. Toolbar item taps are routed to the back
 * dispatcher.
 */
package com.priravik.feature.network.diagnostics

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import com.pyaterochka.client.R
import com.priravik.feature.widget.LogoImageVIew
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.feature.widget.TextAccentButton
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AppBarBinding
import unnamed.BaseActivity
import unnamed.HiltBaseActivity
import unnamed.ActivityMembersInjector
import unnamed.LocalizedStringResolver
import unnamed.LogTag
import unnamed.NetworkDiagnostics
import unnamed.ActivityNetworkDiagnosticsBinding
import unnamed.NetworkDiagnosticsCallback
import unnamed.ViewUtils

@AndroidEntryPoint
class NetworkDiagnosticsActivity : HiltBaseActivity() {
    override fun injector() = ActivityMembersInjector(this, 4)

    /**
     * The view model is created lazily on first access and scoped to this activity, so it survives
     * configuration changes. viewModels() builds it with the defaultViewModelProviderFactory that
     * is overridden at the end of the class.
     */
    internal val viewModel: NetworkDiagnostics by viewModels()
    override val logTag = LogTag("NetworkDiagnosticsActivity")

    lateinit var binding: ActivityNetworkDiagnosticsBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is inflated with no parent, so its root is attached only by setContentView
        // below.
        val view = layoutInflater.inflate(R.layout.activity_network_diagnostics, null, false)
        // Holds the ID of the view being looked up, and each successful lookup moves it to the
        // next ID, so the exception names the first missing view. For example, if appbar and
        // btn_send are found but loader is absent, it holds R.id.loader when the throw runs.
        var missingId = R.id.appbar
        binding = run bind@{
            val appbar = ViewBindings.findChildViewById<View>(view, R.id.appbar)
            if (appbar != null) {
                val appBarBinding = AppBarBinding.bind(appbar)
                missingId = R.id.btn_send
                val btnSend = ViewBindings.findChildViewById<TextAccentButton>(view, R.id.btn_send)
                if (btnSend != null) {
                    missingId = R.id.loader
                    val loader = ViewBindings.findChildViewById<PriravikProgressBar>(view, R.id.loader)
                    if (loader != null) {
                        missingId = R.id.logo
                        // The logo only has to exist; it is not stored in the binding.
                        if (ViewBindings.findChildViewById<LogoImageVIew>(view, R.id.logo) != null) {
                            missingId = R.id.progress
                            val progress = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress)
                            if (progress != null) {
                                missingId = R.id.progtess_text
                                val progressText = ViewBindings.findChildViewById<TextView>(view, R.id.progtess_text)
                                if (progressText != null) {
                                    // The cast assumes the layout root is a ConstraintLayout; any
                                    // other root type throws ClassCastException here.
                                    return@bind ActivityNetworkDiagnosticsBinding(
                                        view as ConstraintLayout,
                                        appBarBinding,
                                        btnSend,
                                        loader,
                                        progress,
                                        progressText
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null; getResourceName turns the numeric ID into
            // its full resource name for the message.
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
        setContentView(binding.root)

        // Must run before supportActionBar is read, because it stays null until an action bar is
        // set.
        setSupportActionBar(binding.appbar.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
            ViewUtils.setupActionBar(this, this@NetworkDiagnosticsActivity)
            show()
        }

        // The loader starts visible. The progress observer counts the steps, and the result
        // observer shows the done message on it.
        binding.loader.show(
            this,
            stringManager.getStringById(R.string.InformationCollectionInProgress),
            true
        )

        // Both observers use this activity as their lifecycle owner, so their subscriptions follow
        // its lifecycle.
        with(viewModel) {
            progress.observe(this@NetworkDiagnosticsActivity, NetworkDiagnosticsCallback(this@NetworkDiagnosticsActivity, 0))
            resultUri.observe(this@NetworkDiagnosticsActivity, NetworkDiagnosticsCallback(this@NetworkDiagnosticsActivity, 1))
        }

        // Callback is registered disabled
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(false) {
            // The dispatcher skips a disabled callback, so this finish runs only once isEnabled
            // becomes true; until then back presses get the fallback handling.
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    /**
     * Every menu item, home included, is forwarded to the back dispatcher and reported as handled,
     * so none reaches the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    // the view model takes the app graph's sources; the default factory cannot build it.
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = unnamed.ScreenViewModelFactory(this, 57)
}
