package com.priravik.priravik.utils.applinks

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.ActivityInjector
import unnamed.BaseActivity
import unnamed.DialogFactory
import unnamed.HostResolver
import unnamed.HostResolverImpl
import unnamed.LogTag
import unnamed.GeneratedComponentOwner
import unnamed.ComponentManager
import unnamed.SwitchFunction1
import unnamed.runHostsAction

/**
 * Takes new backend hosts from an addhost link (`?action=addhost[&silent]&hosts=a,b`), sent by
 * AppLinkRouteJob or the ADD_HOST push. A silent link stores them and closes; otherwise the rider
 * confirms (SwitchFunction1 kind 27), and the app goes on to the main screen on the new hosts.
 */
class HostsActivity : BaseActivity(), GeneratedComponentOwner {
    override val logTag: LogTag
        get() = LogTag("HostsActivity")

    @JvmField
    var injected = false
    private val componentManager = ComponentManager(this)

    init {
        addOnContextAvailableListener(ActivityInjector(this, 25))
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** The host resolver of the shared block; runHostsAction stores the hosts through it. */
    val hostManager: HostResolver
        get() = viewModelHolder

    /** What runHostsAction waits on before the main screen opens: the resolver, ready once a host answers. */
    val viewModel: HostResolverImpl
        get() = hostManager as HostResolverImpl

    private var applying = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data
        if (uri == null) {
            finish()
        } else if (uri.queryParameterNames.contains("silent")) {
            applyHosts(true)
        } else if (savedInstanceState == null) {
            DialogFactory.create(SwitchFunction1(this, 27)).show(supportFragmentManager, null)
        }
    }

    /** Stores the link's hosts; [finishAfter] closes at once, else the main screen opens. */
    fun applyHosts(finishAfter: Boolean) {
        val uri = intent.data ?: return finish()
        applying = true
        lifecycleScope.launch { runHostsAction(this@HostsActivity, uri, finishAfter) }
    }

    /** The dialog's buttons: 0 No, 1 Yes, 2 dismissed (closes unless the hosts are being applied). */
    fun onDialogAction(kind: Int) {
        when (kind) {
            1 -> applyHosts(false)
            else -> if (!applying) finish()
        }
    }
}
