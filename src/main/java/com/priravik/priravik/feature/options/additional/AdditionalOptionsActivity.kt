/*
 * Shows a screen for extra order options, reachable through the home and back buttons, and keeps
 * what the user types. onCreate inflates the layout, checks each required child view in turn and
 * builds the binding. It then wires the toolbar, footer, text watchers and price button in
 * initViews, subscribes to the view model's LiveData streams and sends one analytics event. The
 * view model comes lazily from a ViewModelLazy backed by Hilt's activity factory. It drives the
 * UI, and onPause copies the comment, the other phone and the selected options back into its order
 * parameters. binding must be assigned before initViews, contentView or onPause read it.
 */
package com.priravik.priravik.feature.options.additional

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView

import com.google.android.material.textview.MaterialTextView
import com.pyaterochka.client.R
import com.priravik.feature.widget.PhoneEditText
import com.priravik.feature.widget.PriceTextAccentButton

import javax.inject.Inject

import unnamed.ViewUtils as ActionBarStyler
import unnamed.put
import unnamed.AppLogger
import unnamed.ActionBarSupport
import unnamed.ActivityComponentHolder
import unnamed.ActivityInjector
import unnamed.ResultContract as ActivityContract
import unnamed.ActivityLauncher
import unnamed.CallbackDispatcher5 as ActivityResultHandler
import unnamed.AdditionalOptionsObserver as AdditionalOptionsAction
import unnamed.SuspendCaseContinuation
import unnamed.AdditionalOptionsTextWatcher
import unnamed.AdditionalOptionsViewModel
import unnamed.AfterTextChangedWatcher
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.BaseActivity
import unnamed.CoroutineLauncher
import unnamed.CompatUtils
import unnamed.ensureReady
import unnamed.get
import unnamed.toSavedOption
import unnamed.CompositeHolder
import unnamed.ActivityAdditionalOptionsBinding
import kotlinx.coroutines.Dispatchers
import unnamed.Errors as ExceptionHelper
import unnamed.Feature
import unnamed.FeatureToggles
import unnamed.TaskFunction
import unnamed.ObserverAdapter as FunctionObserver
import unnamed.GeneratedComponentOwner as GeneratedComponentHolder
import unnamed.InsetsPaddingListener
import androidx.lifecycle.ViewModelLazy
import unnamed.OptionsFooterBinding
import unnamed.OptionsFooterSetup
import unnamed.PriceButtonHandler
import unnamed.ScreenInfo
import unnamed.ScreenStyle as ScreenMode
import unnamed.ScrollListener
import unnamed.SelectedOption
import unnamed.ToolbarBinding
import androidx.core.view.ViewCompat
import unnamed.backPressedDispatcher
import unnamed.setHomeAsUpEnabled
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import unnamed.ViewModelProducer
import androidx.lifecycle.ViewModelProvider

class AdditionalOptionsActivity : BaseActivity(), GeneratedComponentHolder {

    @Volatile
    var componentHolder: ActivityComponentHolder? = null
    /**
     * Used only as the monitor for componentManager's locked second check.
     */
    val componentHolderLock = Any()
    @JvmField
    var injected = false

    /**
     * Assigned only in onCreate, once every required child view has been found. Any read before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityAdditionalOptionsBinding
    /**
     * Stays null until onCreate registers it, so onDestroy unregisters through a safe call.
     */
    var resultLauncher: ActivityLauncher? = null

    @Inject
    lateinit var eopAnalytics: CompositeHolder

    @Inject
    @JvmField
    var logger: AppLogger? = null

    /**
     * Registered at construction so the listener is in place when super.onCreate dispatches
     * context-available callbacks. That dispatch comes before onCreate reads eopAnalytics.
     */
    init {
        addOnContextAvailableListener(ActivityInjector(this, 2))
    }

    /**
     * The view model is only built on the first read of viewModel, which is always later than
     * construction.
     */
    val viewModelLazy = ViewModelLazy(
        AdditionalOptionsViewModel::class,
        ViewModelProducer(this, 1),
        ViewModelProducer(this, 0),
        ViewModelProducer(this, 2)
    )
    /**
     * Handed back unchanged by getScreenStyle on every call.
     */
    val mode = ScreenMode(3)

    val viewModel: AdditionalOptionsViewModel
        get() = viewModelLazy.value

    /**
     * Returns the price button, so it depends on binding being set.
     */
    override val contentView: View
        get() = binding.primary as PriceTextAccentButton

    /**
     * The toolbar is made the support action bar before supportActionBar is read. Without that,
     * the let block would see null and skip all styling and the title.
     */
    override fun initViews() {
        super.initViews()
        val toolbarView = (binding.header as ToolbarBinding).toolbar as Toolbar
        toolbar = toolbarView
        setSupportActionBar(toolbarView)

        supportActionBar?.let { actionBar ->
            actionBar.setHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            ActionBarStyler.applyTheme(actionBar, this)
            actionBar.refresh()
            actionBar.setTitle(R.string.DetailsTitle)
        }

        // Window insets go to the scroll view as padding, and its scroll changes feed a
        // ScrollListener bound to this activity.
        ViewCompat.setOnApplyWindowInsetsListener(binding.extra as NestedScrollView, InsetsPaddingListener())
        (binding.extra as NestedScrollView).setOnScrollChangeListener(ScrollListener(this, 0))

        val footer = binding.content as OptionsFooterBinding
        // The comment length limit is read under ORDER_COMMENT_MAX_LENGTH and passed to the footer
        // setup below.
        val maxLength = getIntSystemParameterUseCase.getInt(250, "ORDER_COMMENT_MAX_LENGTH")
        ensureReady()
        // Comparing the toggle with true treats a null result as disabled.
        OptionsFooterSetup.setup(
            footer,
            maxLength,
            FeatureToggles.get(Feature.CONTACT_PICKER) == true,
            supportFragmentManager,
            "ACTIVITY_DIALOG_TAG",
            TaskFunction(this, 2)
        )

        // The comment field gets two watchers, added in this order, and then the phone field gets
        // its own.
        val comment: TextView = (binding.content as OptionsFooterBinding).comment as MaterialTextView
        comment.addTextChangedListener(AfterTextChangedWatcher(AdditionalOptionsAction(this, 1)))
        comment.addTextChangedListener(AdditionalOptionsTextWatcher(this, 1))

        ((binding.content as OptionsFooterBinding).phone as PhoneEditText)
            .addTextChangedListener(AdditionalOptionsTextWatcher(this, 0))

        (binding.primary as PriceTextAccentButton).setCallbacks(PriceButtonHandler(this, 3))
    }

    override fun screenInfo(): ScreenInfo = ScreenInfo("AdditionalOptionsActivity")

    /**
     * After the first call, every call returns the same holder instance.
     */
    fun componentManager(): ActivityComponentHolder {
        // Created lazily with double-checked locking
        if (componentHolder == null) {
            synchronized(componentHolderLock) {
                if (componentHolder == null) {
                    componentHolder = ActivityComponentHolder(this)
                }
            }
        }
        return componentHolder!!
    }

    /**
     * super.onCreate runs first, and only then does the holder set up its saved state.
     */
    fun onCreateInternal(bundle: Bundle?) {
        super.onCreate(bundle)
        componentManager().initSavedState()
    }

    /**
     * super.onDestroy runs first, and the holder clears its saved state afterwards.
     */
    fun onDestroyInternal() {
        super.onDestroy()
        componentManager().clearSavedState()
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    /**
     * Hilt's activity factory wraps the inherited default factory, and viewModelLazy resolves
     * through it.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun getScreenStyle(): ScreenMode = mode

    /**
     * missingId is moved to the next ID just before each lookup. A null result therefore falls
     * through to the throw, naming the first absent view. For example, if bPrice is found but
     * extra_options_container is not, the message names extra_options_container.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        onCreateInternal(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_additional_options, null, false)
        var missingId = R.id.bPrice
        val button = ViewBindings.findChildViewById(view, R.id.bPrice) as PriceTextAccentButton?
        if (button != null) {
            missingId = R.id.extra_options_container
            val optionsContainer = ViewBindings.findChildViewById(view, R.id.extra_options_container) as LinearLayout?
            if (optionsContainer != null) {
                missingId = R.id.options_footer
                val footerView: View? = ViewBindings.findChildViewById(view, R.id.options_footer)
                if (footerView != null) {
                    val footer = OptionsFooterBinding.bind(footerView)
                    missingId = R.id.scroll_content
                    val scrollContent = ViewBindings.findChildViewById(view, R.id.scroll_content) as NestedScrollView?
                    if (scrollContent != null) {
                        missingId = R.id.toolbar
                        val toolbarView: View? = ViewBindings.findChildViewById(view, R.id.toolbar)
                        if (toolbarView != null) {
                            val toolbarBinding = ToolbarBinding.bind(toolbarView)
                            val root = view as FrameLayout
                            binding = ActivityAdditionalOptionsBinding(root, button, optionsContainer, footer, scrollContent, toolbarBinding)
                            // If applyContentView returns false, setup stops here: no back
                            // callback, launcher, observers, coroutine or analytics.
                            if (!applyContentView(root)) return

                            // The back callback is added before the home item in
                            // onOptionsItemSelected can route through the same dispatcher.
                            ActionBarSupport.addBackCallback(backPressedDispatcher, this, AdditionalOptionsAction(this, 0))

                            // Registration happens in onCreate because activity-result launchers
                            // must be registered before the activity reaches STARTED.
                            resultLauncher = registerForActivityResult(
                                ActivityContract(2),
                                ActivityResultHandler(this, 1)
                            )

                            // Runs after binding is assigned, since initViews reads it.
                            initViews()

                            // Each observer is tied to this activity's lifecycle, so each stops
                            // receiving values once the activity is destroyed.
                            viewModel.setPickContactVisibility.observe(this, FunctionObserver(0, AdditionalOptionsAction(this, 3)))
                            viewModel.setFooterVisibility.observe(this, FunctionObserver(0, AdditionalOptionsAction(this, 4)))
                            viewModel.commentText.observe(this, FunctionObserver(0, AdditionalOptionsAction(this, 5)))
                            viewModel.passengerPhoneText.observe(this, FunctionObserver(0, AdditionalOptionsAction(this, 6)))
                            viewModel.extraOptionsState.observe(this, FunctionObserver(0, AdditionalOptionsAction(this, 7)))
                            viewModel.paymentState.observe(this, FunctionObserver(0, AdditionalOptionsAction(this, 8)))
                            viewModel.finishEvent.observe(this, FunctionObserver(0, AdditionalOptionsAction(this, 9)))
                            viewModel.externalServicesEvent.observe(this, FunctionObserver(0, AdditionalOptionsAction(this, 10)))

                            // The coroutine is launched on Dispatchers.Main.immediate, so it can
                            // start without re-posting when already on the main thread.
                            CoroutineLauncher.launch(this, Dispatchers.Main.immediate, null, SuspendCaseContinuation(this, null, 0), 2)

                            val analytics = eopAnalytics
                            // callingActivity is null when the screen was not started for a
                            // result, and the name then falls back to an empty string.
                            val shortClassName = callingActivity?.shortClassName ?: ""
                            // The intent is stored on the analytics holder before the event is
                            // tracked.
                            analytics.extra = intent
                            val tracker = analytics.primary
                            // Only the text after the last dot is kept. ".ui.MainActivity" gives
                            // "MainActivity", while a name with no dot (lastIndexOf is -1) is kept
                            // whole, and an empty string stays empty.
                            val screen = shortClassName.run {
                                kotlin.runCatching { substring(lastIndexOf(".") + 1) }.getOrDefault(this)
                            }
                            tracker.track(
                                AnalyticsEvent(
                                    4,
                                    "bWish",
                                    mapOf(
                                        "screen" to screen,
                                        "uid" to analytics.uid()
                                    )
                                )
                            )
                            return
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        ExceptionHelper.throwNpe("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * The launcher is unregistered after super.onDestroy has already run inside onDestroyInternal.
     */
    override fun onDestroy() {
        onDestroyInternal()
        resultLauncher?.unregister()
    }

    /**
     * The home item goes through the back-press dispatcher, so it takes the same path as a system
     * back. The superclass result is still returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backPressedDispatcher.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Values are read straight from the views, because the comment and phone watchers alone do not
     * fill orderParameters. With a group of two options, OPTIONS holds two saved entries. A null
     * group or null options list stores an empty list. Each option must be a SelectedOption or the
     * cast throws.
     */
    override fun onPause() {
        super.onPause()
        val viewModel = this.viewModel
        val comment = ((binding.content as OptionsFooterBinding).comment as MaterialTextView).text.toString()
        val text = ((binding.content as OptionsFooterBinding).phone as PhoneEditText).interPhone.number
        val parameters = viewModel.orderParameters
        val list = ArrayList<Any?>()
        val group = viewModel.optionsGroup
        if (group != null) {
            val options = group.options()
            if (options != null) {
                for (option in options) {
                    list.add(CompatUtils.toSavedOption(option as SelectedOption))
                }
            }
        }
        // NEED_READ_OPTIONS is always stored as true alongside the list, even when the list is
        // empty.
        parameters.put(true, "NEED_READ_OPTIONS")
        parameters.put(list, "OPTIONS")
        parameters.put(comment, "COMMENT")
        parameters.put(text, "OTHER_PHONE")
    }

    companion object
}

// The toolbar's action bar is styled and shown as the other inner screens do theirs
// (ExtendedCarTariffsActivity: ViewUtils.applyHomeIcon, then show).
private fun ActionBarStyler.applyTheme(actionBar: androidx.appcompat.app.ActionBar, context: android.content.Context) =
    applyHomeIcon(actionBar, context)
/**
 * refresh only shows the action bar; initViews calls it after home-up and the theme are applied.
 */
private fun androidx.appcompat.app.ActionBar.refresh() = show()
// The other phone's number as the field formats it internationally (PhoneEditText.getInterPhone's result).
private val PhoneEditText.interPhone get() = getInterPhone()
/**
 * number is the international phone result's resultPhone field.
 */
private val unnamed.InternationalPhoneResult.number get() = resultPhone
