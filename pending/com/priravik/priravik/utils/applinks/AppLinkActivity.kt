package com.priravik.priravik.utils.applinks

import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import java.net.URLDecoder
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.AppLinkProvider
import unnamed.AppLinkViewModel
import unnamed.BaseActivity
import unnamed.LogTag
import unnamed.RemoteGateway

@AndroidEntryPoint
class AppLinkActivity : BaseActivity() {
    companion object {
        @JvmField
        var launchHandled = false

        // Links on the web host carry the real deep link in the "deeplink" query parameter
        @JvmStatic
        fun unwrapDeepLink(uri: Uri?): Uri? {
            return when {
                uri != null && uri.host == "deeplinks.example" -> {
                    val linkUrl = uri.getQueryParameter("deeplink")
                        ?.let { URLDecoder.decode(it, Charsets.UTF_8.name()) }
                    // A missing or blank "deeplink" value keeps the wrapper link itself.
                    if (!linkUrl.isNullOrBlank()) Uri.parse(linkUrl) else uri
                }
                else -> uri
            }
        }
    }

    override val logTag: LogTag
        get() = LogTag("AppLinkActivity")
    private val viewModel by viewModels<AppLinkViewModel>()

    @Inject
    lateinit var appLinkProvider: AppLinkProvider

    @Inject
    lateinit var deepLinkTracker: RemoteGateway

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // True only for the first handled launch in the process, and only when the session token
        // equals this activity's class name; later launches take LaunchRouteInfo.
        val shouldJustShowRoot = appLaunchManager.sessionToken == localClassName && !launchHandled
        launchHandled = true
        lifecycleScope.launch {
            val uri = unwrapDeepLink(intent.data)
            logger.log(message = uri?.toString() ?: "No value")
            val failed = Failed.Unknown("AppLink")
            // Null when there is no link.
            val deepLinkRoute = uri?.pathSegments?.let { RemoteRoute.DeepLink(params = it) }
            val isInitial = intent.getBooleanExtra("initial", false)
            // The error argument is built only when the link has a non-empty host.
            deepLinkTracker.track(deepLinkRoute, isInitial, when (uri?.host.isNullOrEmpty()) {
                false -> failed.required("schemeHost")
                else -> null
            })
            val info = when {
                // Affiliate links leave here without routing.
                uri?.pathSegments?.getOrNull(0) == "affiliate" -> return@launch
                shouldJustShowRoot -> PortalRoute.RootRouteInfo(deepLink = uri)
                else -> PortalRoute.LaunchRouteInfo(deepLink = uri)
            }
            router.go(info)
            finish()
        }
    }
}
