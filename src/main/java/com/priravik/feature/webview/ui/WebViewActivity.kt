/*
 * Hosts a WebViewFragment in a portrait-locked container and hands it a request taken from the
 * launching intent. After onCreateInternal runs super.onCreate and injection, onCreate checks for
 * flContainer and calls openWebViewFragment. onNewIntent calls that method again, which replaces
 * the shown fragment. If no request can be built, the activity sets RESULT_OK with an exit message
 * extra and finishes.
 */
package com.priravik.feature.webview.ui

import unnamed.Preconditions
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import androidx.lifecycle.ViewModelProvider

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.pyaterochka.client.R
import unnamed.ActivityComponent
import unnamed.TypefaceCompatBase
import unnamed.ActivityMembersInjector as ContextReadyCallback
import unnamed.GeneratedComponentOwner
import unnamed.InjectionTarget
import unnamed.LogTag
import unnamed.NavigationEvent
import unnamed.NavigationHandler
import unnamed.WebViewResultCallback
import unnamed.StringManager
import unnamed.UiUtils
import unnamed.WebViewRequest

class WebViewActivity : InjectionTarget(), GeneratedComponentOwner {

    /**
     * Created on first access and shared by getComponentManager, generatedComponent and
     * onDestroy's release.
     */
    private val component: ActivityComponent by lazy {
        ActivityComponent(this)
    }

    @JvmField
    var injected = false

    init {
        // Added in init so it is registered before super.onCreate notifies context-available
        // listeners.
        addOnContextAvailableListener(ContextReadyCallback(this, 26))
    }

    fun getComponentManager(): ActivityComponent =
        component

    override fun getLogTag(): LogTag = LogTag("WebViewActivity")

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
        super.onCreate(savedInstanceState)
        getComponentManager().inject()
    }

    /**
     * Read only in the failure path of openWebViewFragment, to build the exit message.
     */
    lateinit var stringManager: StringManager

    override fun onCreate(savedInstanceState: Bundle?) {
        onCreateInternal(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_webview, null, false)
        // The layout must contain the fragment container
        if ((UiUtils.findChildViewById(view, R.id.flContainer) as FrameLayout?) != null) {
            // The inflated root is cast to ConstraintLayout, so the layout's root view must be
            // one.
            setContentView(view as ConstraintLayout)
            // Set on every create, recreations included, after the content view is attached.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

            openWebViewFragment(intent)
            return
        }
        // Reached only when flContainer is absent from the layout.
        Preconditions.throwNullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.flContainer))
    }

    /**
     * Extras take priority: if the intent has any extras bundle, the request comes only from
     * fromBundle, even when a data URI is also present. Without extras, a non-blank data URI
     * string becomes a WebViewRequest. A blank or null URI, or a null intent, yields null, which
     * is thrown so the onFailure path handles it.
     */
    fun openWebViewFragment(intent: Intent?) {
        runCatching {
            val dataset: WebViewRequest? = if (intent != null) {
                val extras = intent.extras
                if (extras != null) {
                    TypefaceCompatBase.fromBundle(extras)
                } else {
                    intent.data
                        ?.toString()
                        ?.takeIf { it.isNotBlank() }
                        ?.let {
                            WebViewRequest(it)
                        }
                }
            } else {
                null
            }
            if (dataset == null) {
                throw Exception("WebViewDataset is empty")
            }

            val transaction = supportFragmentManager.beginTransaction()
            val callback = WebViewResultCallback(this)
            val webViewFragment = WebViewFragment()
            // The request is written into the fragment's arguments with toBundle, reusing an
            // existing arguments bundle if there is one.
            val args = webViewFragment.arguments ?: Bundle()
            TypefaceCompatBase.toBundle(dataset, args)
            webViewFragment.arguments = args
            // The callback wraps this activity and is set directly as a field, not passed through
            // the arguments.
            webViewFragment.resultCallback = callback
            // replace removes any fragment already in flContainer, so only the latest request is
            // shown.
            transaction.replace(R.id.flContainer, webViewFragment, null)
            // commitAllowingStateLoss lets the commit proceed even after state is saved, such as
            // an onNewIntent arriving while stopped. The change may then be missing from restored
            // state.
            transaction.commitAllowingStateLoss()
        }.onFailure {
            // Failure is still reported with RESULT_OK; the error text travels in the
            // extraExitMessage extra.
            setResult(RESULT_OK, Intent().apply {
                putExtra("extraExitMessage", stringManager.getString(R.string.ProgramErrorMsg))
            })
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released after super.onDestroy, pairing with the inject in onCreateInternal.
        getComponentManager().release()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Builds a fresh fragment from the new intent, or finishes with the error result if it
        // holds no request.
        openWebViewFragment(intent)
    }

    /** the launch flags a web page opens with by default (none), as the trip banner reads them. */
    companion object { const val NO_FLAGS = 0 }
}
