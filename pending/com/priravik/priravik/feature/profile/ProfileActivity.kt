package com.priravik.priravik.feature.profile

import android.os.Bundle
import android.view.MotionEvent
import androidx.activity.viewModels
import com.pyaterochka.client.R
import unnamed.ActivityMembersInjector
import unnamed.HiltBaseActivity
import unnamed.LogTag
import unnamed.PermissionAnalytics
import unnamed.ProfileFragment
import unnamed.TryStatusViewModel

/**
 * The profile screen (StartupCoroutine opens it): hosts ProfileFragment, which turns touches off
 * through [interactionEnabled] while one of its requests runs.
 */
class ProfileActivity : HiltBaseActivity() {
    lateinit var profileAnalytics: PermissionAnalytics

    val statusViewModel: TryStatusViewModel by viewModels()

    var interactionEnabled = true

    override fun injector() = ActivityMembersInjector(this, 12)

    override val logTag: LogTag
        get() = LogTag("ProfileActivity")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.flFragmentContainer, ProfileFragment()).commit()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean = interactionEnabled && super.dispatchTouchEvent(ev)
}
