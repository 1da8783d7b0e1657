/*
 * Runs the wallet-creation screen: an activity that inflates its layout, checks that five required
 * views exist, and hosts a fragment container whose navigation host drives the steps. onCreate
 * first runs the base onCreate and notifies the component holder, then binds the views, sets the
 * content, records a registration analytics event with the phone number, and wires the toolbar and
 * a destination listener. The lazily built component holder is shared by injection,
 * generatedComponent and both lifecycle callbacks. Loader calls read the binding, so they need
 * onCreate to have bound it; toolbar calls go through the nullable vToolbar and do nothing before
 * it is set.
 */
package com.priravik.priravik.feature.kaspro

import androidx.viewbinding.ViewBindings
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import androidx.lifecycle.ViewModelProvider

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import com.pyaterochka.client.R
import com.priravik.feature.widget.LogoImageVIew
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.tools.MiUiHelper
import javax.inject.Inject
import unnamed.ActivityComponentHolder
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.BaseActivity
import unnamed.ClickHandler
import unnamed.ActivityInjector
import unnamed.NavigationListener
import unnamed.Errors
import unnamed.GeneratedComponentOwner
import unnamed.LoaderBinding
import unnamed.LoadingHost
import unnamed.LogTag
import unnamed.ScreenStyle as ScreenOptions
import unnamed.SharedUtils
import unnamed.TaggedHolder
import unnamed.ActivityCreateKasproWalletBinding
import unnamed.ToolbarOwner
import unnamed.ViewUtils

class CreateKasproWalletActivity : BaseActivity(), ToolbarOwner, LoadingHost, GeneratedComponentOwner {

    /**
     * Volatile so a holder assigned inside the lock is seen by threads that read the field outside
     * the lock in componentManager().
     */
    @Volatile
    var componentManager: ActivityComponentHolder? = null
    val componentManagerLock = Any()
    @JvmField
    var injected = false

    /**
     * Assigned only in onCreate, after every required view is found; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityCreateKasproWalletBinding

    /** The bound toolbar, kept as the base screen's toolbar. */
    var vToolbar: Toolbar? by this::toolbar

    /**
     * Filled by the injector registered in init, which runs inside the base onCreate, so it is
     * ready before onCreate reaches the analytics call.
     */
    @Inject
    lateinit var kasproWalletAnalytics: TaggedHolder

    /**
     * Built once in init and returned unchanged by getScreenStyle.
     */
    val screenOptions: ScreenOptions

    init {
        // Registered in the constructor because context-available listeners fire during the base
        // onCreate, before this class reads any injected field.
        addOnContextAvailableListener(ActivityInjector(this, 17))
        screenOptions = ScreenOptions(3)
    }

    override fun getContentHeight(): Int {
        // Zero while no toolbar is set; otherwise the toolbar's last measured height, e.g. 56 for
        // a toolbar measured at 56 px.
        return vToolbar?.measuredHeight ?: ZERO_INT
    }

    /**
     * Shows the bound loader with this activity as host; the flag argument is not read.
     */
    override fun setLoading(flag: Boolean) {
        (binding.loader.progressBar as PriravikProgressBar).show(this, null, false)
    }

    override fun getLoader(): PriravikProgressBar = binding.loader.progressBar as PriravikProgressBar

    override fun setToolbarVisible(flag: Boolean) {
        // Does nothing while vToolbar is null, i.e. before onCreate binds it.
        vToolbar?.let { ViewUtils.setVisible(it, flag, 6) }
    }

    override fun setToolbarTitle(title: CharSequence?) {
        vToolbar?.title = title
    }

    override val logTag: LogTag get() = LogTag("CreateKasproWalletActivity")

    // Lazily creates the component manager with double-checked locking
    fun componentManager(): ActivityComponentHolder {
        // The first check, outside the lock, lets calls skip synchronizing once the holder exists.
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                // The second check, inside the lock, stops two threads that both saw null from
                // building two holders.
                if (componentManager == null) {
                    componentManager = ActivityComponentHolder(this)
                }
            }
        }
        return componentManager!!
    }

    /**
     * onCreate calls this first, so injection and the holder are ready before any view is bound.
     */
    fun createWithComponent(bundle: Bundle?) {
        super.onCreate(bundle)
        componentManager().onActivityCreated()
    }

    override fun hideLoading() {
        (binding.loader.progressBar as PriravikProgressBar).hide(this)
    }

    override fun setContentAlpha(alpha: Float) {
        // Fades only the toolbar shadow, e.g. 0f hides it and 1f shows it fully.
        binding.toolbarShadow.alpha = alpha
    }

    /**
     * Creates the holder on first use if onCreate has not already done so.
     */
    override fun generatedComponent(): Any = componentManager().generatedComponent()

    /**
     * Wraps the base factory with Hilt's activity factory so ViewModels of this activity can get
     * injected dependencies.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() =
        DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun getScreenStyle(): ScreenOptions = screenOptions

    override fun onCreate(savedInstanceState: Bundle?) {
        createWithComponent(savedInstanceState)
        // The light-status-bar bit is OR-ed onto the existing flags, so other bits stay set; this
        // happens only when the theme is not dark and either MiUiHelper check is true.
        if (!isDarkThemeUseCase.isDarkTheme() && (MiUiHelper.isEmUi() || MiUiHelper.isMiUi())) {
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        val view = layoutInflater.inflate(R.layout.activity_create_kaspro_wallet, null, false)
        // Tracks the ID being looked up, so a failed lookup reports that view's resource name.
        var missingId = R.id.loader
        val loaderView = ViewBindings.findChildViewById<View>(view, R.id.loader)
        if (loaderView != null) {
            val progressBar = loaderView as PriravikProgressBar
            val loaderBinding = LoaderBinding(progressBar, progressBar)
            missingId = R.id.logo
            val logo = ViewBindings.findChildViewById(view, R.id.logo) as LogoImageVIew?
            if (logo != null) {
                missingId = R.id.vFragmentContainer
                // The container is only checked, not stored; the nav host is found later through
                // the fragment manager.
                if (ViewBindings.findChildViewById(view, R.id.vFragmentContainer) as FragmentContainerView? != null) {
                    missingId = R.id.vToolbar
                    val toolbar = ViewBindings.findChildViewById(view, R.id.vToolbar) as Toolbar?
                    if (toolbar != null) {
                        missingId = R.id.vToolbarShadow
                        val toolbarShadow = ViewBindings.findChildViewById<View>(view, R.id.vToolbarShadow)
                        if (toolbarShadow != null) {
                            // The root must be a ConstraintLayout; any other root type throws
                            // ClassCastException.
                            val layout = view as ConstraintLayout
                            binding = ActivityCreateKasproWalletBinding(layout, loaderBinding, logo, toolbar, toolbarShadow)
                            // When this returns false, analytics, toolbar and navigation setup are
                            // skipped, and the method returns without error.
                            if (setContentViewSafely(layout)) {
                                val analytics = kasproWalletAnalytics
                                analytics.tracker.track(
                                    AnalyticsEvent(
                                        "pKasproRegistration",
                                        mapOf("phone" to analytics.phoneNumber()),
                                        true
                                    )
                                )
                                val boundToolbar = binding.toolbar
                                // Writes through to the base class's toolbar property, so later
                                // toolbar calls act on the bound view.
                                vToolbar = boundToolbar
                                ViewUtils.attachToolbar(boundToolbar, this)
                                vToolbar?.setNavigationContentDescription(R.string.back)
                                vToolbar?.setNavigationOnClickListener(ClickHandler(this, 14))
                                // as? gives null when the container holds no NavHostFragment, and
                                // then no destination listener is added.
                                val navHostFragment =
                                    supportFragmentManager.findFragmentById(R.id.vFragmentContainer) as? NavHostFragment
                                navHostFragment?.navController
                                    ?.addOnDestinationChangedListener(NavigationListener(this, 0))
                            }
                            return
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message names the first missing view in
        // lookup order.
        Errors.throwNpe("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after the base onDestroy, so the holder is notified last.
        componentManager().onActivityDestroyed()
    }

    companion object {

        const val ZERO_INT = 0
    }
}
