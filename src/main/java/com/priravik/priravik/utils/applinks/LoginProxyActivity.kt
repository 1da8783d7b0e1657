package com.priravik.priravik.utils.applinks

import android.os.Bundle
import com.priravik.priravik.feature.login.LoginActivity
import unnamed.ActivityMembersInjector
import unnamed.BaseActivity
import unnamed.LogTag
import unnamed.GeneratedComponentOwner
import unnamed.ComponentManager

/**
 * Opens sign-in for an "auth" app link (AppLinkRouteJob), handing the link on so that sign-in
 * can return to it, and closes itself.
 */
class LoginProxyActivity : BaseActivity(), GeneratedComponentOwner {
    override val logTag: LogTag
        get() = LogTag("LoginProxyActivity")

    @JvmField
    var injected = false
    private val componentManager = ComponentManager(this)

    init {
        addOnContextAvailableListener(ActivityMembersInjector(this, 2))
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(LoginActivity.createIntent(this, null, intent.data))
        finish()
    }
}
