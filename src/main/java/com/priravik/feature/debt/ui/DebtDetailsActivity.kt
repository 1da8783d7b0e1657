/*
 * Shows the debt details screen. On creation it injects dependencies, inflates the layout and
 * binds the app bar, loader and order list by hand, and sets up the toolbar as an action bar with
 * an up arrow. It then shows the loader and subscribes two callbacks, one to the view model's
 * payment info and one to its payment-info error. The component manager is created lazily under a
 * lock, used for injection in onCreate and released in onDestroy. The up button is routed to the
 * back-press dispatcher.
 */
package com.priravik.feature.debt.ui

import androidx.viewbinding.ViewBindings
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import androidx.lifecycle.ViewModelProvider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R
import unnamed.ActivityComponent
import unnamed.ActivityInjector
import unnamed.AppBarBinding
import unnamed.ArrearsViewModel
import unnamed.DebtDetailsCallback
import unnamed.ErrorHelper
import unnamed.GeneratedComponentOwner
import androidx.appcompat.app.AppCompatActivity
import unnamed.LogTag
import unnamed.ObserverAdapter
import unnamed.ActivityDebtDetailsBinding
import unnamed.UiUtils

class DebtDetailsActivity : AppCompatActivity(), GeneratedComponentOwner {
    /**
     * Volatile so the double-checked locking in getComponentManager sees a fully published value
     * from any thread.
     */
    @Volatile
    @JvmField
    var componentManager: ActivityComponent? = null

    lateinit var binding: ActivityDebtDetailsBinding
    private val viewModel: ArrearsViewModel by viewModels()

    @JvmField
    val lock = Any()

    @JvmField
    var injected = false

    init {
        // Registered in init so the injector runs as soon as the activity's context becomes
        // available, which is before onCreate.
        addOnContextAvailableListener(ActivityInjector(this, 18))
    }

    val screenInfo: LogTag
        get() = LogTag("DebtDetailsActivity")

    override fun generatedComponent(): Any {
        return getComponentManager().generatedComponent()
    }

    /**
     * The viewModels() delegate reads this factory, so the screen factory is wrapped in Hilt's
     * activity factory before any view model is built.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, unnamed.ScreenViewModelFactory(this, 502))

    /**
     * The unlocked check skips the lock once the manager exists, and the check inside the lock
     * stops two threads from each building a component.
     */
    fun getComponentManager(): ActivityComponent {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ActivityComponent(this)
                }
            }
        }
        return componentManager!!
    }

    /**
     * super.onCreate runs first, so injection happens after the base activity has restored its
     * state.
     */
    fun injectOnCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        getComponentManager().inject()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        injectOnCreate(savedInstanceState)

        // Inflated with no parent, so the root gets its layout params when setContentView attaches
        // it.
        val view = LayoutInflater.from(this).inflate(R.layout.activity_debt_details, null, false)
        // Bind the required child views by hand; the first missing one is reported by its resource name
        var missingId = R.id.appbar
        val appbarView = ViewBindings.findChildViewById<View>(view, R.id.appbar)
        if (appbarView != null) {
            val appbar = AppBarBinding.bind(appbarView)
            // missingId moves forward before each lookup, so a failure names the first view not
            // found. If appbar and loader exist but order_list does not, the message names
            // order_list.
            missingId = R.id.loader
            val loader = ViewBindings.findChildViewById(view, R.id.loader) as ProgressBar?
            if (loader != null) {
                missingId = R.id.order_list
                val orderList = ViewBindings.findChildViewById(view, R.id.order_list) as RecyclerView?
                if (orderList != null) {
                    // The cast expects the layout root to be a ConstraintLayout and throws
                    // ClassCastException otherwise.
                    val root = view as ConstraintLayout
                    binding = ActivityDebtDetailsBinding(root, appbar, loader, orderList)
                    setContentView(root)
                    setSupportActionBar(binding.appbar.toolbar)
                    supportActionBar?.let {
                        it.setDisplayHomeAsUpEnabled(true)
                        it.setDisplayShowHomeEnabled(true)
                        it.show()
                        it.setTitle(getString(R.string.DebtDetailsScreenTitle))
                        // mutate() gives this screen its own drawable state, so the tint does not
                        // change other users of back_button.
                        val icon = getDrawable(R.drawable.back_button)
                            ?.mutate()
                            ?.also { drawable -> drawable.setTint(getColor(R.color.IconPrimary)) }
                        it.setHomeAsUpIndicator(icon)
                    }
                    // The loader is shown before the observers attach. Nothing in this file hides
                    // it again.
                    binding.loader.visibility = View.VISIBLE

                    viewModel.apply {
                        payInfo.observe(
                            this@DebtDetailsActivity,
                            ObserverAdapter(19, DebtDetailsCallback(this@DebtDetailsActivity, 0))
                        )
                        payInfoError.observe(
                            this@DebtDetailsActivity,
                            ObserverAdapter(19, DebtDetailsCallback(this@DebtDetailsActivity, 1))
                        )
                    }
                    // Reached only when all three views were found, and it skips the failure call
                    // below.
                    return
                }
            }
        }
        ErrorHelper.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the component that getComponentManager created lazily.
        getComponentManager().release()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // android.R.id.home is the up button enabled above, and it behaves like a back press. Any
        // other item goes to the base class.
        return if (id == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    companion object {
        const val defaultValue = 0
    }
}
