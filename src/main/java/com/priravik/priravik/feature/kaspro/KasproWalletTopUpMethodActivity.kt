/*
 * Hosts the top-up method screens in an activity that checks for three required views, sets the
 * content, and then starts a coroutine tied to this activity on the immediate main dispatcher. A
 * component holder is built on first use, notified right after the base onCreate, and notified of
 * destruction after the base onDestroy. The TopUpMethodViewModel comes from the Hilt-wrapped
 * default factory and is created lazily on first access. Toolbar calls go through vToolbar, which
 * stays null until onCreate binds it.
 */
package com.priravik.priravik.feature.kaspro

import androidx.viewbinding.ViewBindings
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import androidx.lifecycle.ViewModelProvider

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import com.pyaterochka.client.R
import javax.inject.Inject
import unnamed.SuspendCaseLambda
import unnamed.ActivityComponentHolder
import unnamed.BaseActivity
import unnamed.ClickHandler
import unnamed.Errors
import unnamed.GeneratedComponentOwner
import unnamed.LogTag
import kotlinx.coroutines.Dispatchers
import unnamed.ActivityMembersInjector
import unnamed.CoroutineLauncher
import unnamed.TaggedHolder
import unnamed.ToolbarOwner
import unnamed.ActivityKasproWalletTopUpMethodBinding
import unnamed.TopUpMethodViewModel
import unnamed.ViewUtils

class KasproWalletTopUpMethodActivity : BaseActivity(), ToolbarOwner, GeneratedComponentOwner {

    /**
     * Volatile so the holder assigned inside the lock is visible to the unlocked first check in
     * componentManager().
     */
    @Volatile
    var componentManager: ActivityComponentHolder? = null
    val componentManagerLock = Any()
    @JvmField
    var injected = false

    lateinit var binding: ActivityKasproWalletTopUpMethodBinding

    /** The bound toolbar, kept as the base screen's toolbar. */
    var vToolbar: Toolbar? by this::toolbar

    @Inject
    lateinit var analytics: TaggedHolder

    init {
        // Registered in the constructor so the injector runs during the base onCreate, before
        // analytics or the view model are used.
        addOnContextAvailableListener(ActivityMembersInjector(this, 0))
    }

    /**
     * Lazy and scoped to this activity, so repeated reads return the same instance until the
     * activity is finished.
     */
    val viewModel: TopUpMethodViewModel by viewModels()

    override fun getContentHeight(): Int {
        // Zero while vToolbar is null; otherwise its last measured height.
        return vToolbar?.measuredHeight ?: ZERO_INT
    }

    override fun setToolbarVisible(flag: Boolean) {
        vToolbar?.let { ViewUtils.setVisible(it, flag, 6) }
    }

    override fun setToolbarTitle(title: CharSequence?) {
        vToolbar?.title = title
    }

    override val logTag: LogTag get() = LogTag("KasproWalletTopUpMethodActivity")

    // Lazily creates the component manager with double-checked locking
    fun componentManager(): ActivityComponentHolder {
        // The unlocked check avoids synchronizing once the holder exists.
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                // Rechecked under the lock so two threads that both saw null build only one
                // holder.
                if (componentManager == null) {
                    componentManager = ActivityComponentHolder(this)
                }
            }
        }
        return componentManager!!
    }

    /**
     * Must run first in onCreate so injection and the holder are in place before binding.
     */
    fun createWithComponent(bundle: Bundle?) {
        super.onCreate(bundle)
        componentManager().onActivityCreated()
    }

    /**
     * Fades only the toolbar shadow, e.g. 0.5f makes it half transparent.
     */
    override fun setContentAlpha(alpha: Float) {
        (binding.toolbarShadow as View).alpha = alpha
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() =
        DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        createWithComponent(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_kaspro_wallet_top_up_method, null, false)
        // Names the view currently being looked up, so the thrown message points at the first one
        // that is missing.
        var missingId = R.id.vFragmentContainer
        // The fragment container is only checked for presence and is not kept in the binding.
        if (ViewBindings.findChildViewById(view, R.id.vFragmentContainer) as FragmentContainerView? != null) {
            missingId = R.id.vToolbar
            val toolbar = ViewBindings.findChildViewById(view, R.id.vToolbar) as Toolbar?
            if (toolbar != null) {
                missingId = R.id.vToolbarShadow
                val toolbarShadow = ViewBindings.findChildViewById<View>(view, R.id.vToolbarShadow)
                if (toolbarShadow != null) {
                    // The root must be a ConstraintLayout, or the cast throws.
                    val layout = view as ConstraintLayout
                    binding = ActivityKasproWalletTopUpMethodBinding(layout, toolbar, toolbarShadow)
                    // When the content cannot be set, the toolbar and the coroutine are skipped.
                    if (!setContentViewSafely(layout)) return

                    val boundToolbar = binding.toolbar as Toolbar
                    // Also sets the base class's toolbar, which the ToolbarOwner methods then act
                    // on.
                    vToolbar = boundToolbar
                    ViewUtils.attachToolbar(boundToolbar, this)
                    vToolbar?.setNavigationContentDescription(R.string.back)
                    vToolbar?.setNavigationOnClickListener(ClickHandler(this, 24))

                    // The block gets the immediate main dispatcher, which runs work without
                    // re-posting when already on the main thread, so it can start before onCreate
                    // returns.
                    CoroutineLauncher.launch(
                        this,
                        Dispatchers.Main.immediate,
                        null,
                        SuspendCaseLambda(this, null, 22),
                        2
                    )
                    return
                }
            }
        }
        // Reached only when a lookup returned null.
        Errors.throwNpe("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The holder is notified after the base onDestroy has run.
        componentManager().onActivityDestroyed()
    }

    companion object {

        const val ZERO_INT = 0
    }
}
