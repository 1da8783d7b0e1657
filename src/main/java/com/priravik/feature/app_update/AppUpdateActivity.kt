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
import unnamed.ViewModelFactoryScope as ActivityRouter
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
     * Unsynchronized lazy; the binding must only be read from the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityAppUpdateBinding.inflate(layoutInflater)
    }

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var router: ActivityRouter

    private val viewModel: AppUpdateStore by viewModels { unnamed.TaskFunction(this, 6).invoke() as androidx.lifecycle.ViewModelProvider.Factory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // Back presses are consumed on this screen
        onBackPressedDispatcher.addCallback(this) {}

        // The observer is attached before the initial state is requested, so that state reaches
        // handleState.
        viewModel.form.observe(this, ::handleState)
        lifecycleScope.launch {
            viewModel.notifyInitialState()
        }
    }

    fun loadMascotImage() {
        with(binding) {
            mascot.setImageResource(R.drawable.ic_mascot_handup)
            mascot.visibility = View.VISIBLE
            progress.visibility = View.GONE
        }
    }

    /**
     * Only errors change the screen: the mascot replaces the progress indicator, and other
     * outcomes leave it as is.
     */
    private fun handleState(outcome: Outcome<*>) {
        if (outcome is Outcome.Error) {
            loadMascotImage()
        }
    }

    override fun onNavigationEvent(event: NavigationEvent) {}

    /**
     * New intents go to the view model; getIntent still returns the first one because setIntent is
     * not called.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        viewModel.handleIntent(intent)
    }

}
