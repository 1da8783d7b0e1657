/*
 * Shows a header and an HTML fragment, both passed as intent extras, inside a WebView styled from
 * the current theme. It also offers a home button that closes the screen. onCreate first runs
 * onCreateInternal, so super.onCreate and injection happen before the layout is inflated and its
 * views are bound by hand. It then calls loadContentFromIntent, and onNewIntent calls the same
 * method again for a reused instance. buildHtmlPage reads the WebView's text direction from
 * binding, so binding must be assigned before any page is built.
 */
package com.priravik.feature.webview.ui

import unnamed.Preconditions
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import androidx.lifecycle.ViewModelProvider

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.pyaterochka.client.R
import unnamed.ActivityComponent
import unnamed.AppLog
import unnamed.GeneratedComponentOwner
import unnamed.InjectionTarget
import unnamed.LayoutBinding
import unnamed.LogTag
import unnamed.NavigationEvent
import unnamed.NavigationHandler
import unnamed.ActivityInjector as OnContextReadyListener
import unnamed.UiUtils
import unnamed.ViewUtils

class HtmlActivity : InjectionTarget(), GeneratedComponentOwner {

    /**
     * Created on first access; getComponentManager, generatedComponent and onDestroy's release all
     * share this one instance.
     */
    private val component: ActivityComponent by lazy {
        ActivityComponent(this)
    }

    @JvmField
    var injected = false

    init {
        // Registered in init so the listener is in place before super.onCreate, where
        // ComponentActivity notifies context-available listeners.
        addOnContextAvailableListener(OnContextReadyListener(this, 26))
    }

    fun getComponentManager(): ActivityComponent =
        component

    override fun getLogTag(): LogTag = LogTag("HtmlActivity")

    override fun generatedComponent(): Any {
        return getComponentManager().generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getActivityFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }

    override fun navigate(event: NavigationEvent) {
        NavigationHandler.handle(this, event)
    }

    fun onCreateInternal(savedInstanceState: Bundle?) {
        // super.onCreate must run before inject, and onCreate calls this before inflating, so the
        // view setup below runs after injection.
        super.onCreate(savedInstanceState)
        getComponentManager().inject()
    }

    fun buildHtmlPage(text: String): String {

        // For a plain color attribute, data holds the packed ARGB int, and substring(2) drops the
        // alpha pair. For example, 0xFF1A2B3C becomes "ff1a2b3c" and then "1a2b3c", which is used
        // as CSS #1a2b3c.
        val backgroundColor = TypedValue().let {
            theme.resolveAttribute(R.attr.BackgroundWindowColor, it, true)
            Integer.toHexString(it.data).substring(2)
        }
        val textColor = TypedValue().let {
            theme.resolveAttribute(R.attr.DarkPrimaryTextColor, it, true)
            Integer.toHexString(it.data).substring(2)
        }
        // Only RTL adds a dir attribute; otherwise the body tag gets an empty string.
        val direction = (if (ViewUtils.isRtl(binding.secondChild as WebView)) {
            "dir=\"rtl\""
        } else {
            ""
        })

        // text is inserted verbatim without escaping, so callers must pass ready HTML markup.
        return """<?xml version="1.0" encoding="UTF-8" ?>
<html>
<head>
  <meta http-equiv="content-type" content="text/html; charset=utf-8" />
</head>
<body $direction style="background-color:#$backgroundColor;padding: 12; color:#$textColor">
  $text
</body>
</html>"""
    }

    /**
     * Assigned in onCreate only after all four views are found; any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: LayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        onCreateInternal(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_html, null, false)
        // Look up the layout's views by hand; the first one that is missing gets reported
        var missingId = R.id.vAppBar
        if ((UiUtils.findChildViewById(view, R.id.vAppBar) as AppBarLayout?) != null) {
            missingId = R.id.vToolbar
            if ((UiUtils.findChildViewById(view, R.id.vToolbar) as Toolbar?) != null) {
                missingId = R.id.vToolbarShadow
                val toolbarShadow = UiUtils.findChildViewById(view, R.id.vToolbarShadow)
                if (toolbarShadow != null) {
                    missingId = R.id.wvContent
                    val webView = UiUtils.findChildViewById(view, R.id.wvContent) as WebView?
                    if (webView != null) {
                        val root = view as FrameLayout
                        binding = LayoutBinding(root, toolbarShadow, webView, 9)
                        setContentView(root)

                        // The Toolbar passed the check above but is not kept in the binding, so it
                        // is looked up again from the root and becomes the action bar.
                        setSupportActionBar((binding.root as FrameLayout).findViewById<Toolbar>(R.id.vToolbar))
                        supportActionBar?.setDisplayHomeAsUpEnabled(true)
                        supportActionBar?.setHomeButtonEnabled(true)
                        supportActionBar?.let { ViewUtils.setupActionBar(it, this) }

                        // Runs after the action bar is installed, because loadContentFromIntent
                        // sets its title.
                        loadContentFromIntent(intent)
                        return
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null; the message carries that id's
        // resource name.
        Preconditions.throwNullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * A missing or empty extraContent closes the activity, and a missing header becomes an empty
     * title. Any exception while reading extras or loading the page is logged and also closes the
     * screen.
     */
    fun loadContentFromIntent(intent: Intent?) {
        runCatching {
            val header: String = intent?.getStringExtra("extraHeader") ?: ""
            val content: String = intent?.getStringExtra("extraContent") ?: ""
            if (content.isEmpty()) {
                finish()
            } else {
                supportActionBar?.title = header
                (binding.secondChild as WebView).loadDataWithBaseURL(null, buildHtmlPage(content), "text/html", "utf-8", null)
            }
        }.onFailure {
            AppLog.error(this, it)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released after super.onDestroy, pairing with the inject done in onCreateInternal.
        getComponentManager().release()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // New extras replace the shown page on a reused instance, or close it if their content is
        // empty.
        loadContentFromIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow enabled in onCreate finishes this activity instead of navigating to a
        // parent.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
