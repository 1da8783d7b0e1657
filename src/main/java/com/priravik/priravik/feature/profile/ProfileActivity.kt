package com.priravik.priravik.feature.profile

import android.os.Bundle
import android.view.MotionEvent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.priravik.priravik.feature.splash.SplashScreen
import com.pyaterochka.client.R
import kotlinx.coroutines.launch
import unnamed.AppComponent
import unnamed.ComponentHolder
import unnamed.ActivityMembersInjector
import unnamed.HiltBaseActivity
import unnamed.LogTag
import unnamed.PermissionAnalytics
import unnamed.ProfileCoroutine
import unnamed.ProfileFragment
import unnamed.TryStatusViewModel

/**
 * The profile screen (StartupCoroutine opens it): hosts ProfileFragment, which turns touches off
 * through [interactionEnabled] while one of its requests runs. Its menu signs the rider out (the status view
 * model's LogoutInteractor); the sign-in check that follows (ProfileCoroutine 0) finds no rider and the app starts over.
 */
class ProfileActivity : HiltBaseActivity() {
    lateinit var profileAnalytics: PermissionAnalytics

    val statusViewModel: TryStatusViewModel by viewModels {
        val app = (applicationContext as ComponentHolder).getComponent() as AppComponent
        viewModelFactory { initializer { TryStatusViewModel(app.dispatchers.get(), app.orderUpdateHandlerProvider.get(), app.provider359.get()) } }
    }

    var interactionEnabled = true

    override fun injector() = ActivityMembersInjector(this, 12)

    override val logTag: LogTag
        get() = LogTag("ProfileActivity")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setTitle(R.string.profile_title)
        statusViewModel.checkFailed.observe(this) {
            startActivity(android.content.Intent(this, SplashScreen::class.java)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK))
            finish()
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, ProfileFragment()).commit()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean = interactionEnabled && super.dispatchTouchEvent(ev)

    // HideRunnable 12, the emergency contacts over the profile: whether they are shown,
    // the screen's action bar and the manager its fragments are replaced through.
    var isEmergencyPhonesShown = false

    fun toolbarActionBar(): androidx.appcompat.app.ActionBar? = supportActionBar

    fun screenFragmentManager(): androidx.fragment.app.FragmentManager = supportFragmentManager

    private companion object {
        const val LOGOUT = android.view.Menu.FIRST + 1
    }

    // while the emergency contacts are shown, the toolbar's add action goes to them.
    val navigator = unnamed.ScreenNavigator()

    override fun onCreateOptionsMenu(menu: android.view.Menu): Boolean {
        if (isEmergencyPhonesShown) {
            menu.add(0, android.view.Menu.FIRST, 0, R.string.add_emergency_contact)
                .setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS)
        } else {
            menu.add(0, LOGOUT, 0, R.string.BiometricsLogoutDialogButton)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        if (item.itemId == LOGOUT) {
            lifecycleScope.launch {
                statusViewModel.router.logout(false)
                ProfileCoroutine(this@ProfileActivity, 0)(this)
            }
            return true
        }
        if (item.itemId != android.view.Menu.FIRST) return super.onOptionsItemSelected(item)
        navigator.post(item.itemId)
        return true
    }
}
