/*
 * Switches the app's launcher icon from a link and then closes without showing any screen.
 * onCreate reads the intent's URI, picks the matching available icon from its "code" query
 * parameter or falls back to the main icon, switches to it and reports the choice to the event
 * tracker.
 */
package com.priravik.priravik.utils.applinks

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AppEventTracker
import unnamed.AppIconManager
import unnamed.BaseActivity
import unnamed.AppIcon
import unnamed.LogTag
import unnamed.ActivityInjector
import unnamed.GeneratedComponentOwner
import unnamed.ComponentManager

@AndroidEntryPoint
class AppIconActivity : BaseActivity(), GeneratedComponentOwner {
    override val logTag: LogTag
        get() = LogTag("AppIconActivity")

    @JvmField
    var injected = false
    private val componentManager = ComponentManager(this)

    init {
        addOnContextAvailableListener(ActivityInjector(this, 5))
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    @Inject
    lateinit var appLauncherIconManager: AppIconManager

    @Inject
    lateinit var decorAnalytics: AppEventTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a data URI the icon is left unchanged.
        intent.data?.let { uri ->
            if (uri.queryParameterNames.contains("code")) {
                val iconId = uri.getQueryParameter("code")
                // The key match ignores case, so code=Dark selects an icon keyed "dark"; with no
                // match, nothing is switched or tracked.
                appLauncherIconManager.getAvailableIcons().firstOrNull { it.key.equals(iconId, true) }
                    ?.let {
                        appLauncherIconManager.switchIcon(it, this)
                        decorAnalytics.setAppIcon(it)
                    }
            } else {
                // No icon code given: fall back to the default launcher icon
                val mainIcon = AppIcon.MainIcon
                appLauncherIconManager.switchIcon(mainIcon, this)
                decorAnalytics.setAppIcon(mainIcon)
            }
        }
        // This runs on every path, so the activity never stays open.
        finish()
    }
}
