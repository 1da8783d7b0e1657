package com.priravik.priravik.feature.main

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.pyaterochka.client.R
import unnamed.DeepLinkStore
import unnamed.PreferenceStore

/**
 * The main screen: hosts the order panel (OrderPanelFragment / OrderServiceFragment) in
 * R.id.main_container. SplashScreen, app links and the tracking service open it.
 */
open class MainActivityV2 : AppCompatActivity() {

    /** The app's preferences (ActivityMembersInjector): its params go with the links the menu opens. */
    lateinit var preferencesStore: PreferenceStore

    /** The live chat check (ActivityMembersInjector: LiveChatAvailability); the support item reads it. */
    @JvmField var loadingJob: Any? = null

    /** Opens the preferences and trip screens from the menu and from trip links. */
    var preferencesLauncher: ActivityResultLauncher<Intent>? = null
    var tripLauncher: ActivityResultLauncher<Intent>? = null

    private var panelExpanded = false

    /** Actions handed in while the screen is not resumed; they run at the next onResume. */
    private val pendingActions = ArrayList<Runnable>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_v2)
        // Neither screen hands a result back.
        preferencesLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
        tripLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    }

    override fun onResume() {
        super.onResume()
        val actions = ArrayList(pendingActions)
        pendingActions.clear()
        actions.forEach { it.run() }
    }

    /** False once the screen is finishing or has saved its state, when a navigation would be lost. */
    fun canNavigate(): Boolean = !isFinishing && !supportFragmentManager.isStateSaved

    /** The query params added to the links the screen opens. */
    fun getUrlParams(): DeepLinkStore = preferencesStore

    /** Runs [action] now when the screen is resumed, else at its next onResume. */
    fun runAction(action: Runnable) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            action.run()
        } else {
            pendingActions.add(action)
        }
    }

    fun isPanelExpanded(): Boolean = panelExpanded

    fun setPanelExpanded(expanded: Boolean) {
        panelExpanded = expanded
    }

    companion object {
        const val DEFAULT_ZERO = 0
    }
}
