/*
 * A Hilt-injected activity shows an app update offer driven by AppUpdateStore. onCreate sets the
 * layout, consumes back presses and observes the store's form state into handleState. It then asks
 * the store for its initial state and starts a coroutine for store events. On a successful
 * AccountInfo, handleState swaps the progress indicator for the mascot and fills in the offer
 * texts. It also wires the update and skip buttons. New intents are forwarded to the store.
 */
package com.priravik.feature.app_update

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import com.pyaterochka.client.R
import com.priravik.domain.model.common.Outcome

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.launch

import unnamed.ActivityAppUpdateBinding
import unnamed.ViewModelFactoryScope
import unnamed.ActivityInjector
import unnamed.AnalyticsTracker as Analytics
import unnamed.AppUpdateStore
import unnamed.ComponentMvvmActivity
import coil.ImageLoader
import unnamed.LogTag
import unnamed.LogTagProvider
import unnamed.NavigationEvent

@AndroidEntryPoint
class AppUpdateActivity : ComponentMvvmActivity(), LogTagProvider {

    override val logTag: LogTag
        get() = LogTag("AppUpdateActivity")

    override fun injector() = ActivityInjector(this, 7)

    /**
     * NONE skips locking, so the binding must only be read on the main thread; the first read in
     * onCreate inflates it.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityAppUpdateBinding.inflate(layoutInflater)
    }

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var router: ViewModelFactoryScope

    /**
     * The factory lambda runs only when viewModel is first read. Its result is cast, so anything
     * that is not a ViewModelProvider.Factory fails there with ClassCastException.
     */
    val viewModel: AppUpdateStore by viewModels { unnamed.TaskFunction(this, 6).invoke() as androidx.lifecycle.ViewModelProvider.Factory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The content must be set before the state observer runs, because handleState looks up
        // views with findViewById.
        setContentView(binding.root)

        // Back presses are consumed on this screen
        onBackPressedDispatcher.addCallback(this) {}

        // The observer is tied to this activity's lifecycle and gets the latest state once the
        // activity is started.
        viewModel.form.observe(this, ::handleState)
        lifecycleScope.launch {
            // Runs in lifecycleScope, so it is cancelled when the activity is destroyed.
            viewModel.notifyInitialState()
        }
        // The store's events close the screen (SuspendCaseContinuation 4).
        lifecycleScope.launch { unnamed.SuspendCaseContinuation(this@AppUpdateActivity, null, 4).invoke(null) }
    }

    /**
     * Hides the progress indicator and shows the mascot; calling it again has no further effect.
     */
    fun loadMascotImage() {
        with(binding) {
            mascot.setImageResource(R.drawable.ic_mascot_handup)
            mascot.visibility = View.VISIBLE
            progress.visibility = View.GONE
        }
    }

    /**
     * An error shows the mascot in place of the progress indicator; a loaded offer shows with it.
     */
    private fun handleState(outcome: Outcome<*>) {
        // An error shows the mascot and then falls through; the cast below returns because an
        // error is not a Success.
        if (outcome is Outcome.Error) {
            loadMascotImage()
        }
        // The backend's offer (DataSourceRepository kind 7's AccountInfo) shows with the mascot.
        val info = (outcome as? Outcome.Success<*>)?.value as? unnamed.AccountInfo ?: return
        // Reached only for a Success holding AccountInfo. A Success with any other value returns
        // above, and the progress indicator stays visible.
        loadMascotImage()
        findViewById<View>(R.id.update_info).visibility = View.VISIBLE
        findViewById<android.widget.TextView>(R.id.update_title).text = info.title
        findViewById<android.widget.TextView>(R.id.update_details).text = info.description
        findViewById<android.widget.TextView>(R.id.update_button).text = info.name
        // Reads the redirect flag from the intent that started the activity, because onNewIntent
        // here does not call setIntent. A missing extra counts as false.
        findViewById<View>(R.id.update_button).setOnClickListener(unnamed.SwitchClickListener(6, this, unnamed.UpdateOffer(info.link, intent.getBooleanExtra("EXTRA_REDIRECT_TO_LOCAL", false))))
        // Skipping the offer is tracked and closes the screen (ClickHandler 4); an offer the answer says can't be
        // skipped (canSkip, the account's isActive) shows no skip.
        findViewById<View>(R.id.update_skip).visibility = if (info.isActive) View.VISIBLE else View.GONE
        findViewById<View>(R.id.update_skip).setOnClickListener(unnamed.ClickHandler(this, 4))
    }

    /**
     * Navigation events are ignored on this screen.
     */
    override fun onNavigationEvent(event: NavigationEvent) {}

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later intents go to the store rather than rebuilding the screen.
        viewModel.handleIntent(intent)
    }

}
