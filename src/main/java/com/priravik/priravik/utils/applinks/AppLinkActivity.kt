package com.priravik.priravik.utils.applinks

import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.LiveChatAvailability
import unnamed.DeepLinkHandler2
import unnamed.BaseActivity
import unnamed.LogTag
import unnamed.AppLog
import unnamed.ActivityInjector
import unnamed.GeneratedComponentOwner
import unnamed.ComponentManager
import unnamed.RemoteGateway
import unnamed.AppLinkRouteJob

@AndroidEntryPoint
class AppLinkActivity : BaseActivity(), GeneratedComponentOwner {
    companion object {
        @JvmField
        var launchHandled = false

        // Links on the web host carry the real deep link in the "deeplink" query parameter
        @JvmStatic
        fun unwrapDeepLink(uri: Uri?): Uri? {
            return when {
                uri != null && uri.host == "deeplinks.example" -> {
                    // getQueryParameter gives the value already decoded.
                    val linkUrl = uri.getQueryParameter("deeplink")
                    // A missing or blank "deeplink" value keeps the wrapper link itself.
                    if (!linkUrl.isNullOrBlank()) Uri.parse(linkUrl) else uri
                }
                else -> uri
            }
        }
    }

    override val logTag: LogTag
        get() = LogTag("AppLinkActivity")
    internal val viewModel = viewModels<DeepLinkHandler2> { unnamed.ScreenViewModelFactory(this, 51) }

    @JvmField
    var injected = false
    private val componentManager = ComponentManager(this)

    init {
        addOnContextAvailableListener(ActivityInjector(this, 6))
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    @Inject
    lateinit var appLinkProvider: LiveChatAvailability

    @Inject
    lateinit var deepLinkTracker: RemoteGateway

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // True only for the first handled launch in the process, and only when the session token
        // equals this activity's class name; that one goes through the splash screen.
        val shouldJustShowRoot = appLaunchManager.sessionToken == localClassName && !launchHandled
        launchHandled = true
        lifecycleScope.launch {
            val uri = unwrapDeepLink(intent.data)
            AppLog.log(logTag.name, message = uri?.toString() ?: "No value")
            // Affiliate links leave here without routing: this activity just finishes.
            if (uri?.pathSegments?.getOrNull(0) == "affiliate") { finish(); return@launch }
            // The route job records the link, routes it and finishes this activity.
            AppLinkRouteJob(0, shouldJustShowRoot, this@AppLinkActivity).execute()
        }
    }
}
