/*
 * Shows a web page screen: a toolbar with a close icon, a loading text, and a WebView driven by a
 * view model through seven LiveData streams. Injection is wired by hand. onAttach builds an
 * InjectedContextWrapper, then inject pulls the build configuration, analytics and the view-model
 * factory from a lazily created ComponentManager. onCreate reads the injected build configuration,
 * so it depends on onAttach having run first. onViewCreated then tracks a screen event, sets up
 * the toolbar, subscribes the state handlers for the view's lifecycle and registers the back-press
 * callback.
 */
package com.priravik.feature.webview.ui

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import androidx.lifecycle.ViewModelProvider

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.pyaterochka.client.R
import unnamed.AnalyticsTracker as Analytics
import unnamed.AnalyticsEvent
import unnamed.AppBuildConfiguration
import unnamed.BackPressedCallback as BackPressCallback
import unnamed.TaggedFragment
import unnamed.FragmentWebviewBinding
import unnamed.BuildConfiguration
import unnamed.ComponentManager
import androidx.fragment.app.viewModels
import unnamed.FragmentComponentImpl
import unnamed.FragmentViewBindingDelegate
import unnamed.GeneratedComponentOwner
import unnamed.AppUtils2
import unnamed.InjectedContextWrapper
import unnamed.LogTag
import unnamed.ClickListenerImpl as NavigationClickListener
import unnamed.ObserverAdapter
import unnamed.Preconditions
import unnamed.WebViewResultCallback
import unnamed.StringManager
import unnamed.WebViewFragmentInjector
import unnamed.ViewModelFactoryScope as WebViewModelFactory
import unnamed.ScreenViewModelFactory
import unnamed.LazyTaskRunner
import unnamed.WebViewEventHandler as WebViewStateHandler
import unnamed.WebViewModel as WebViewViewModel

class WebViewFragment : TaggedFragment(R.layout.fragment_webview), GeneratedComponentOwner {

    /**
     * Set by the hosting activity before the fragment is committed; it is a plain field and is not
     * part of the arguments.
     */
    var resultCallback: WebViewResultCallback? = null

    /**
     * Built once by initializeComponentContext; getContext returns it and onAttach checks it
     * against the new activity.
     */
    var componentContext: InjectedContextWrapper? = null

    /**
     * Volatile so that the double-checked creation in generatedComponent publishes the finished
     * instance to other threads.
     */
    @Volatile
    var componentManager: ComponentManager? = null

    lateinit var buildConfiguration: BuildConfiguration

    lateinit var analytics: Analytics

    lateinit var viewModelFactory: WebViewModelFactory

    /**
     * Set from checkFragmentFlag when the wrapper is built; when true, getContext still returns
     * the wrapper while super.getContext is null.
     */
    var getContextFixDisabled = false

    /**
     * Lock that guards only the creation of componentManager.
     */
    val componentManagerLock = Any()

    /**
     * Both onAttach overloads call inject, and Fragment.onAttach(Context) also calls
     * onAttach(Activity) when hosted by an activity. This flag keeps the provider lookups to a
     * single run.
     */
    var injected = false

    val binding: FragmentWebviewBinding by FragmentViewBindingDelegate(this, 18)

    /**
     * The owner lazy uses LazyThreadSafetyMode.NONE, so the view model must only be reached from
     * one thread. The factory is LazyTaskRunner 24's (ScreenViewModelFactory 22, whose else builds this screen's model).
     */
    @Suppress("UNCHECKED_CAST")
    val viewModel: WebViewViewModel by viewModels(factoryProducer = LazyTaskRunner(this, 24) as () -> ViewModelProvider.Factory)

    /**
     * Registered in onViewCreated with viewLifecycleOwner, so it is removed automatically when the
     * view is destroyed.
     */
    val backPressCallback = BackPressCallback(this, 9)

    private val logTag = LogTag("WebViewFragment")

    var webView: WebView? = null

    override fun getLogTag(): LogTag = logTag

    /**
     * The outer null check skips the lock once the manager exists. The check repeated inside the
     * lock stops two threads from both creating one.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Before attachment this returns null unless the flag is set. Otherwise it makes sure the
     * wrapper exists and returns it in place of the host context.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !getContextFixDisabled) {
            return null
        }
        initializeComponentContext()
        return componentContext
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = componentContext
        // Reattaching is allowed only to the activity the existing wrapper was built on; the first
        // attach has no wrapper and always passes.
        Preconditions.checkState(
            contextWrapper == null || ComponentManager.findActivity(contextWrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeComponentContext()
        inject()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needs buildConfiguration, which inject assigns in onAttach. The setting is static, so it
        // applies to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled((buildConfiguration as AppBuildConfiguration).isDebug)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Clones the inflater over an InjectedContextWrapper, so views inflated for this fragment
        // receive that wrapper as their context.
        return inflater.cloneInContext(InjectedContextWrapper(inflater, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs on every view creation, so returning from the back stack tracks the screen again.
        analytics.track(AnalyticsEvent(6, "pWebView", null))
        (binding.loadingText as TextView).setText(R.string.webview_loading)
        (binding.toolbar as Toolbar).run {
            val fragmentContext = requireContext()
            // mutate before setTint keeps the tint from changing drawable state shared with other
            // users of ic_clear.
            navigationIcon = fragmentContext.getDrawable(R.drawable.ic_clear)?.mutate()?.apply {
                setTint(fragmentContext.getColor(R.color.IconPrimary))
            }
            setNavigationContentDescription(R.string.back)
            setNavigationOnClickListener(NavigationClickListener(this@WebViewFragment, 0))
        }
        // Each stream gets its own handler, indexed 0 to 6. Observing with viewLifecycleOwner
        // stops delivery when the view is destroyed and avoids duplicate observers after the view
        // is recreated.
        viewModel.loadingState.observe(viewLifecycleOwner, ObserverAdapter(2, WebViewStateHandler(this, 0)))
        viewModel.urlState.observe(viewLifecycleOwner, ObserverAdapter(2, WebViewStateHandler(this, 1)))
        viewModel.errorState.observe(viewLifecycleOwner, ObserverAdapter(2, WebViewStateHandler(this, 2)))
        viewModel.titleState.observe(viewLifecycleOwner, ObserverAdapter(2, WebViewStateHandler(this, 3)))
        viewModel.progressState.observe(viewLifecycleOwner, ObserverAdapter(2, WebViewStateHandler(this, 4)))
        viewModel.closeState.observe(viewLifecycleOwner, ObserverAdapter(2, WebViewStateHandler(this, 5)))
        viewModel.resultState.observe(viewLifecycleOwner, ObserverAdapter(2, WebViewStateHandler(this, 6)))
        // If the fragment has no activity at this point, no back-press callback is registered.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressCallback)
    }

    /**
     * The wrapper is built only once, and the flag is read from the base context at that moment,
     * so later changes are not picked up.
     */
    fun initializeComponentContext() {
        if (componentContext == null) {
            componentContext = InjectedContextWrapper(super.getContext(), this)
            getContextFixDisabled = AppUtils2.checkFragmentFlag(super.getContext())
        }
    }

    fun inject() {
        if (!injected) {
            injected = true
            // Both casts must match the component returned for this fragment; a mismatch throws
            // ClassCastException during attach.
            val component = (generatedComponent() as WebViewFragmentInjector) as FragmentComponentImpl
            val appComponent = component.appComponent
            buildConfiguration = appComponent.buildConfigurationProvider.get() as BuildConfiguration
            analytics = appComponent.analyticsProvider.get() as Analytics
            val stringManager = appComponent.stringManagerProvider.get() as StringManager
            viewModelFactory = component.viewModelFactoryProvider.get() as WebViewModelFactory
        }
    }

    /**
     * Runs alongside onAttach(Activity); initializeComponentContext and inject are guarded, so the
     * repeat does nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        inject()
    }

    companion object {
    }
}
