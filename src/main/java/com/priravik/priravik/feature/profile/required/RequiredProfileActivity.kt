/*
 * Shows the required-profile screen. onCreate inflates the layout and checks that each required
 * child is there, then sets the toolbar and logo and records a "required" shown event. On first
 * creation it places a RequiredProfileFragment in the container, handing it the intent's
 * "EXTRA_INFO" parcel, and it routes "EXTRA_RESULT" fragment results to a
 * RequiredProfileResultListener. A lazily built ActivityComponent, shared under a lock, is told
 * when the activity is created and destroyed, and it supplies the generated component and the
 * view-model factory. The toolbar methods do nothing, or report 0, while no toolbar is set.
 */
package com.priravik.priravik.feature.profile.required

import androidx.viewbinding.ViewBindings
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import androidx.lifecycle.ViewModelProvider

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.pyaterochka.client.R
import com.priravik.feature.widget.LogoImageVIew
import unnamed.ClickHandler2 as ActivityClickListener
import unnamed.ActivityComponent
import unnamed.NavigationRouter
import unnamed.BaseActivity
import unnamed.BundleUtils
import unnamed.DialogFactory
import unnamed.RequiredProfileResultListener
import unnamed.GeneratedComponentOwner
import unnamed.HostActivity
import androidx.activity.OnBackPressedDispatcher
import unnamed.LogTag
import unnamed.ActivityMembersInjector as OnContextAvailableCallback
import androidx.core.os.bundleOf
import unnamed.PermissionAnalytics
import unnamed.RequiredProfileFragment
import unnamed.RequiredProfileInfo
import unnamed.ThrowHelper
import unnamed.BackClickListener as ToolbarClickListener
import unnamed.ToolbarOwner
import unnamed.ActivityRequiredProfileBinding
import unnamed.UiUtils
import unnamed.ViewUtils
import unnamed.applyLogo
import unnamed.resolveLogo

class RequiredProfileActivity() : BaseActivity(), ToolbarOwner, GeneratedComponentOwner, HostActivity {
    @Volatile
    @JvmField
    var component: ActivityComponent? = null
    lateinit var binding: ActivityRequiredProfileBinding
    lateinit var profileAnalytics: PermissionAnalytics
    lateinit var dependency: NavigationRouter

    /**
     * Monitor for componentManager's second null check, so that at most one ActivityComponent is
     * created.
     */
    @JvmField
    val lock = Any()

    @JvmField
    var injected: Boolean = false

    init {
        // Registered in the constructor so the callback is in place before onCreate, since the
        // activity dispatches context-available listeners as part of its creation.
        addOnContextAvailableListener(OnContextAvailableCallback(this, 13))
    }

    /**
     * The measured height stays 0 until the toolbar has been laid out, and 0 is also returned when
     * no toolbar is set.
     */
    override fun getToolbarHeight(): Int {
        val currentToolbar: View? = toolbar
        if (currentToolbar != null) {
            return currentToolbar.measuredHeight
        }
        return 0
    }

    override fun setToolbarVisible(z: Boolean) {
        val currentToolbar = toolbar
        if (currentToolbar != null) {
            ViewUtils.setVisible(currentToolbar, z, 6)
        }
    }

    override fun setToolbarTitle(sequence: CharSequence?) {
        val currentToolbar = toolbar
        if (currentToolbar != null) {
            currentToolbar.title = sequence
        }
    }

    override val logTag: LogTag get() {
        return LogTag("RequiredProfileActivity")
    }

    /**
     * Double-checked locking: the common path reads the field without locking, and the second
     * check inside the block keeps a later caller from replacing a component that was already
     * created.
     */
    fun componentManager(): ActivityComponent {
        if (component == null) {
            synchronized(lock) {
                if (component == null) {
                    component = ActivityComponent(this)
                }
            }
        }
        return component!!
    }

    fun onCreateBase(bundle: Bundle?) {
        super.onCreate(bundle)
        componentManager().onActivityCreated()
    }

    override fun setContentAlpha(f: Float) {
        binding.thirdView.alpha = f
    }

    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    /**
     * Wraps the activity's default factory with Hilt's activity factory, so view models requested
     * here go through it.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Turning back navigation on sets the icon, its spoken label and a click handler; turning it
     * off clears the icon and swaps in a different handler rather than removing it.
     */
    override fun setBackNavigationVisible(z: Boolean) {
        val currentToolbar = toolbar
        if (z) {
            if (currentToolbar != null) {
                ViewUtils.setBackIcon(currentToolbar, this)
            }
            toolbar?.setNavigationContentDescription(R.string.back)
            toolbar?.setNavigationOnClickListener(ActivityClickListener(this, 4))
        } else {
            if (currentToolbar != null) {
                currentToolbar.navigationIcon = null
            }
            toolbar?.setNavigationOnClickListener(ToolbarClickListener(2))
        }
    }

    override fun onCreate(bundle: Bundle?) {
        onCreateBase(bundle)
        // Inflated without a parent; the root becomes the content view only after every required
        // child has been found.
        val viewInflate = layoutInflater.inflate(R.layout.activity_required_profile, null, false)
        // id always holds the view being looked up next, so the exception at the end names the
        // first missing one: if the container exists but ivLogo does not, the message names
        // ivLogo.
        var id = R.id.flFragmentContainer
        if ((ViewBindings.findChildViewById(viewInflate, R.id.flFragmentContainer) as FrameLayout?) != null) {
            id = R.id.ivLogo
            val logoImageView = ViewBindings.findChildViewById(viewInflate, R.id.ivLogo) as LogoImageVIew?
            if (logoImageView != null) {
                id = R.id.toolbar_shadow
                val shadowView: View? = ViewBindings.findChildViewById(viewInflate, R.id.toolbar_shadow)
                if (shadowView != null) {
                    id = R.id.vToolbar
                    val toolbarView = ViewBindings.findChildViewById(viewInflate, R.id.vToolbar) as Toolbar?
                    if (toolbarView != null) {
                        val layout = viewInflate as ConstraintLayout
                        this.binding = ActivityRequiredProfileBinding(layout, logoImageView, shadowView, toolbarView)
                        // Setup continues only when applyContentView reports true; either way
                        // onCreate returns without throwing.
                        if (applyContentView(layout)) {
                            val profileAnalyticsVar = this.profileAnalytics
                            profileAnalyticsVar.trackShown("required")
                            this.toolbar = this.binding.fourthView as Toolbar
                            applyLogo(this.binding.secondView as LogoImageVIew, resolveLogo(buildConfiguration))
                            // Any exception from registering the result listener is swallowed, so
                            // the screen still opens without it.
                            runCatching {
                                supportFragmentManager.setFragmentResultListener("EXTRA_RESULT", this, RequiredProfileResultListener(this))
                            }
                            // Only on first creation: after recreation the fragment manager
                            // restores the existing fragment, and replacing it would throw away
                            // that fragment and its state.
                            if (bundle == null) {
                                val dx = supportFragmentManager
                                val aVarA = dx.beginTransaction()
                                val extras = intent.extras
                                // When the intent has no extras or no parcel under EXTRA_INFO,
                                // null is passed on to the fragment.
                                val requiredProfileInfo = if (extras != null) BundleUtils.getParcelableCompat(extras, "EXTRA_INFO", RequiredProfileInfo::class.java) else null
                                val fragment: Fragment = RequiredProfileFragment()
                                fragment.arguments = bundleOf(Pair("EXTRA_INFO", requiredProfileInfo))
                                aVarA.replace(R.id.flFragmentContainer, fragment, null)
                                // commitAllowingStateLoss commits even if the state has already
                                // been saved, instead of throwing.
                                aVarA.commitAllowingStateLoss()
                            }
                        }
                        return
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + viewInflate.resources.getResourceName(id))
    }

    override fun onDestroy() {
        super.onDestroy()
        componentManager().onActivityDestroyed()
    }

    override fun getBackDispatcher(): OnBackPressedDispatcher = onBackPressedDispatcher
}
