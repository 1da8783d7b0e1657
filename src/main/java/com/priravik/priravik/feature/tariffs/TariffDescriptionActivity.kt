/*
 * Shows one tariff description as HTML in a WebView, with a toolbar whose Up arrow closes the
 * screen. onCreate binds the inflated layout by hand and builds a page template from two theme
 * colors. It then sets up the toolbar and observes the view model's description, so each new value
 * is formatted into the template and loaded into the WebView. The component manager's saved state
 * starts right after super.onCreate and is cleared after super.onDestroy.
 */
package com.priravik.priravik.feature.tariffs

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import androidx.lifecycle.ViewModelProvider

import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBindings
import com.pyaterochka.client.R
import javax.inject.Inject
import unnamed.ActivityTariffDescriptionBinding
import unnamed.AppBarBinding
import unnamed.BaseActivity
import unnamed.ComponentManager
import unnamed.ActivityMembersInjector
import unnamed.GeneratedComponentOwner
import unnamed.LogTag
import unnamed.TariffDescriptionViewModel
import unnamed.ViewUtils

internal class TariffDescriptionActivity : BaseActivity(), GeneratedComponentOwner {
    /**
     * Volatile so that a thread skipping the lock in componentManager still sees an instance fully
     * published by another thread.
     */
    @Volatile
    var componentManagerInstance: ComponentManager? = null
    val componentManagerLock = Any()
    @JvmField
    var injected = false

    @Inject
    lateinit var bindingHelper: unnamed.ViewModelFactoryScope

    init {
        // Registered in the initializer so it is in place before ComponentActivity dispatches
        // context-available listeners during super.onCreate, which is before the layout is
        // inflated.
        addOnContextAvailableListener(ActivityMembersInjector(this, 19))
    }

    lateinit var binding: ActivityTariffDescriptionBinding
    private var backgroundColorHex: String = ""
    /**
     * Empty until onCreate builds it; the description observer is attached only afterwards, so
     * displayTariffDescription never formats the empty string.
     */
    var htmlTemplate: String = ""

    override val contentView: View
        get() = binding.tariffDescriptionContent
    /**
     * Created on first access through defaultViewModelProviderFactory below, because viewModels()
     * gets no factory of its own here.
     */
    private val viewModel: TariffDescriptionViewModel by viewModels()

    override fun initViews() {
        super.initViews()
        toolbar = binding.toolbar.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            hide()
            setDisplayHomeAsUpEnabled(true)
            ViewUtils.applyHomeIcon(this, this@TariffDescriptionActivity)
            show()
            setTitle(R.string.TariffDescription)
        }
    }

    override val logTag: LogTag
        get() = LogTag("TariffDescriptionActivity")

    // Creates the component manager once, with double-checked locking
    fun componentManager(): ComponentManager {
        if (componentManagerInstance == null) {
            synchronized(componentManagerLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = ComponentManager(this)
                }
            }
        }
        return componentManagerInstance!!
    }

    /**
     * Stands in for the plain super.onCreate call: the superclass onCreate runs first, then the
     * component manager initialises its saved state.
     */
    fun createWithComponent(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        componentManager().initSavedState()
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() =
        unnamed.ScreenViewModelFactory(this, 17)

    override fun onCreate(savedInstanceState: Bundle?) {
        createWithComponent(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_tariff_description, null, false)
        // Holds the id looked up next, so the exception at the end names whichever required child
        // was absent.
        var missingId = R.id.tariff_description_content
        val content = ViewBindings.findChildViewById<View>(view, R.id.tariff_description_content) as WebView?
        if (content != null) {
            missingId = R.id.toolbar
            val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
            if (toolbarView != null) {
                val toolbarBinding = AppBarBinding.bind(toolbarView)
                val root = view as FrameLayout
                binding = ActivityTariffDescriptionBinding(root, content, toolbarBinding, 9)
                // When applyContentView reports false, onCreate stops before the template, toolbar
                // and observer are set up.
                if (!applyContentView(root)) {
                    return
                }

                // HTML template: %1$s takes body attributes, %2$s the description
                htmlTemplate = StringBuilder().let {
                    val data = TypedValue()
                    theme.resolveAttribute(R.attr.BackgroundWindowColor, data, true)
                    // Theme colors resolve to ARGB ints; toHexString then substring(2) drops the
                    // alpha pair, e.g. 0xFFFAFAFA gives "fffafafa" and then "fafafa" for the CSS
                    // color.
                    backgroundColorHex = Integer.toHexString(data.data).substring(2)
                    it.append("""<?xml version="1.0" encoding="UTF-8" ?>""")
                    it.append("""<html><head><meta http-equiv="content-type" content="text/html; charset=utf-8" /></head>""")
                    theme.resolveAttribute(R.attr.DarkPrimaryTextColor, data, true)
                    val textColorHex = Integer.toHexString(data.data).substring(2)
                    // The ${"$"} escapes keep literal %1$s and %2$s in the text, so the template
                    // stays usable with String.format.
                    it.append("""<body %1${"$"}s style="background-color:#${backgroundColorHex};padding: 12; color:#${textColorHex}">%2${"$"}s</body></html>""")
                    it.toString()
                }

                initViews()
                // Every new description reloads the whole page through the template.
                // through the fuller form of displayTariffDescription (CallbackDispatcher 3: the page's dir is rtl in an RTL layout).
                viewModel.tariffDescription.observe(this, Observer { unnamed.CallbackDispatcher(1, this, TariffDescriptionActivity::class.java, "displayTariffDescription", "displayTariffDescription(Ljava/lang/String;)V", 0, 3).invoke(it) })
                return
            }
        }
        // Reached when either lookup returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    private fun displayTariffDescription(result: String) {
        // format fills %1$s with an empty string, so the body tag gets no extra attributes. The
        // description goes in as an argument, so a percent sign inside it is not read as a format
        // code.
        binding.tariffDescriptionContent.loadDataWithBaseURL(null, htmlTemplate.format("", result), "text/html", "utf-8", null)
    }

    override fun onDestroy() {
        super.onDestroy()
        componentManager().clearSavedState()
    }

    /**
     * The Up arrow closes the activity and consumes the event; other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        internal const val DEFAULT_VALUE = 0
    }
}
