/*
 * Hosts the address search fragments in a container and links them to the location center:
 * permission results and location-enabled events go through the base class, then to the nav host's
 * first child fragment if it implements LocationPermissionListener. A lazily created
 * ComponentManager supplies the generated component, and onCreate must call super.onCreate through
 * initOnCreate before any view setup. The shared selection model's close event ends the screen
 * through handleCloseEvent. The activity listens to the location center only between onStart and
 * onStop.
 */
package com.priravik.priravik.feature.address_text_search

import unnamed.runBackgroundSync
import unnamed.ActivityInjector
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.fragment.app.FragmentContainerView
import com.pyaterochka.client.R
import com.priravik.tools.MiUiHelper
import kotlinx.coroutines.launch
import unnamed.AddressMapSearchAnalytics
import unnamed.ViewModelFactoryScope
import unnamed.ScreenViewModelFactory
import unnamed.AddressSelectionViewModel as AddressSharedViewModel
import unnamed.BaseActivity
import unnamed.ScreenStyle as InitializerRegistry
import unnamed.LocationPermissionListener
import unnamed.LocationUpdateListener
import unnamed.LogTag
import unnamed.ScreenCommand
import androidx.lifecycle.ViewModelProvider
import unnamed.GeneratedComponentOwner
import unnamed.ComponentManager

class AddressTextSearchActivity : BaseActivity(), LocationUpdateListener, GeneratedComponentOwner {

    /**
     * Volatile so that the double-checked locking in componentManager() sees a fully published
     * instance from any thread.
     */
    @Volatile
    var componentManager: ComponentManager? = null
    val componentLock = Any()
    @JvmField
    var injected = false

    /**
     * Registered in init so it is in place before super.onCreate dispatches context availability,
     * which means whatever inject fills is set before the rest of onCreate runs.
     */
    init {
        addOnContextAvailableListener { inject() }
    }

    // ActivityInjector case 4 fills the injected fields once.
    private fun inject() = ActivityInjector(this, 4).onContextAvailable(this)

    /**
     * Its name also tags the permission results logged in onRequestPermissionsResult.
     */
    private val logger = LogTag("AddressTextSearchActivity")

    override val logTag: LogTag get() = logger

    private val sharedViewModel: AddressSharedViewModel by viewModels()

    private val initializerRegistry = InitializerRegistry(6)

    lateinit var viewModelFactory: ViewModelFactoryScope
    lateinit var analytics: AddressMapSearchAnalytics

    /**
     * The base class handles the result first; then only the first child fragment is told, and
     * only if it implements LocationPermissionListener.
     */
    override fun onLocationPermissionResult(isGranted: Boolean) {
        super.onLocationPermissionResult(isGranted)

        val navHostFragment = supportFragmentManager
                .findFragmentById(R.id.nav_host_fragment)
                ?.childFragmentManager
                ?.fragments?.get(0) as? LocationPermissionListener

        navHostFragment?.onLocationPermissionResult(isGranted)
    }

    /**
     * Re-registers with the location center and fetches a location in a coroutine before telling
     * the child fragment that services are on.
     */
    override fun onLocationEnabled() {
        super.onLocationEnabled()
        locationCenter.addListener(this)
        launch { locationCenter.fetchLocation() }

        val navHostFragment = supportFragmentManager
                .findFragmentById(R.id.nav_host_fragment)
                ?.childFragmentManager
                ?.fragments?.get(0) as? LocationPermissionListener

        navHostFragment?.onLocationServicesEnabled()
    }

    /** The shared model's close event: the picked address goes back to the caller and the screen closes (SwitchFunction1 3). */
    fun handleCloseEvent(result: Intent?) = unnamed.SwitchFunction1(this, 3).invoke(result)

    companion object {

        const val DEFAULT_REQUEST_CODE = 0

    }

    /**
     * The unsynchronised null check skips the lock once the manager exists; the second check
     * inside the lock stops two threads from each creating one.
     */
    fun componentManager(): ComponentManager {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    fun initOnCreate(savedInstanceState: Bundle?) {
        // super.onCreate must run before componentManager().onCreated(); onCreate below depends on this
        // order.
        super.onCreate(savedInstanceState)
        componentManager().onCreated()
    }

    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    /**
     * Returns a new factory on every read; AddressMapSearchFragment's activity-scoped selection
     * model is created through it.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return ScreenViewModelFactory(this, 2)
    }

    override fun getScreenStyle(): InitializerRegistry = initializerRegistry

    override fun onCommand(event: ScreenCommand) {
        // SUGGEST_ADD_BANK_CARD events are dropped on this screen; every other type goes to the base
        // handler.
        when (event.source?.code) {
            "SUGGEST_ADD_BANK_CARD" -> {
            }

            else -> super.onCommand(event)
        }
    }

    /**
     * initOnCreate comes first so component setup and injection finish before any view is
     * inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initOnCreate(savedInstanceState)

        val isXiaomiDevice = MiUiHelper.isEmUi() || MiUiHelper.isMiUi()
        // On devices MiUiHelper matches, and only in light theme, the light status bar flag is
        // ORed into the existing flags so status bar icons are drawn dark.
        if (!isDarkThemeUseCase.isDarkTheme() && isXiaomiDevice) {
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        if (isXiaomiDevice) {
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        val rootView: View? = layoutInflater.inflate(R.layout.activity_address_text_search, null, false)
        if (rootView == null) {
            throw NullPointerException("rootView")
        }
        // If setContentViewSafely reports failure, onCreate returns before views, listeners and
        // the close observer are set up.
        if (!setContentViewSafely(rootView as FragmentContainerView)) {
            return
        }
        initViews()
        setViewsListeners()

        // Observed with the activity as owner, so the close runs only while the activity is at
        // least started.
        sharedViewModel.closeEvent.observe(this) { handleCloseEvent(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        componentManager().onDestroyed()
    }

    /**
     * The permission results are logged before the base class handles them.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        analytics.onPermissionsResult(permissions, grantResults, logger.name)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStart() {
        super.onStart()
        locationCenter.addListener(this)
        launch { locationCenter.start() }
    }

    /**
     * The listener added in onStart is removed here, and a background sync is launched each time
     * the activity stops.
     */
    override fun onStop() {
        super.onStop()
        locationCenter.removeListener(this)
        launch { runBackgroundSync(1) }
    }
}

/** The selection's result intent, which closes the search screen (AddressSelectionViewModel.result). */
private val AddressSharedViewModel.closeEvent get() = result
