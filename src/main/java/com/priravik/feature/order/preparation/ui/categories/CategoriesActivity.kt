/*
 * Shows the full category grid as its own activity. A context-available listener injects its
 * fields, and onCreate inflates and binds the layout by hand. onCreate then sets up a transparent
 * toolbar with a back button and feeds the grid from the view model's categories and items. The
 * component holder is created lazily behind a double-checked lock. It is told about creation in
 * onCreateBase and about destruction in onDestroy. If the layout lacks a required view, onCreate
 * throws and names that view.
 */
package com.priravik.feature.order.preparation.ui.categories

import androidx.viewbinding.ViewBindings
import unnamed.ObserverAdapter
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import androidx.lifecycle.ViewModelProvider

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R
import com.priravik.feature.order.preparation.ui.widget.CategoryGridLayoutManager
import unnamed.ActivityCategoriesBinding
import unnamed.ActivityComponentHolder
import unnamed.ScreenCommand as ActivityEvent
import unnamed.AnalyticsEvent
import unnamed.AppBarBinding
import unnamed.BaseActivity
import unnamed.CategoriesAdapter
import unnamed.CategoriesActivityCallback as CategoriesCallbacks
import unnamed.ChatItemFactory
import unnamed.ScreenViewModelFactory
import unnamed.ChatRepositories
import unnamed.ActivityInjector
import unnamed.GeneratedComponentOwner
import unnamed.LogTag
import unnamed.OrderTracker as OrderAnalytics
import unnamed.GridSpacingDecoration
import unnamed.TypefaceCompatBase.Companion.applyWindowInsets as applyInsets
import unnamed.DisplayUtils.dpToPx
import androidx.viewbinding.ViewBindings.findChildViewById
import unnamed.NavigationHandler.handle as handleActivityEvent
import unnamed.ViewUtils.hide
import java.util.Collections.singletonMap as mapOfEntry
import unnamed.ViewUtils.applyHomeIcon as setupBackButton
import unnamed.Errors.throwNullPointer

class CategoriesActivity : BaseActivity(), GeneratedComponentOwner {

    @Volatile
    private var activityComponentHolder: ActivityComponentHolder? = null

    /**
     * Null until onCreate has bound both required views. Later steps read it through safe calls.
     */
    var binding: ActivityCategoriesBinding? = null

    lateinit var analytics: OrderAnalytics

    lateinit var navigator: ChatRepositories

    private val componentHolderLock = Any()

    @JvmField
    var injected = false

    init {
        // The listener fires during super.onCreate, which onCreateBase calls first, so analytics
        // and navigator are set before onCreate tracks the screen.
        addOnContextAvailableListener(ActivityInjector(this, 12))
    }

    /**
     * Created lazily on first access, which happens when the observers are registered near the end
     * of onCreate.
     */
    val viewModel: ChatItemFactory by viewModels { ScreenViewModelFactory(this, 33) }

    /**
     * A single adapter instance is handed to both the grid layout manager and the RecyclerView, so
     * both see the same data.
     */
    val categoriesLazy = CategoriesAdapter(0, CategoriesCallbacks(this, 4))

    override val logTag: LogTag
        get() = LogTag("CategoriesActivity")

    override fun generatedComponent(): Any {
        return componentHolder().generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getActivityFactory(this,
            super.defaultViewModelProviderFactory
        )
    }

    override fun onCommand(event: ActivityEvent) {
        handleActivityEvent(this, event)
    }

    fun componentHolder(): ActivityComponentHolder {
        // Uses the same double-checked locking as in the fragment. Without the volatile field, the
        // unlocked read could see a holder that is not yet published.
        if (activityComponentHolder == null) {
            synchronized(componentHolderLock) {
                if (activityComponentHolder == null) {
                    activityComponentHolder = ActivityComponentHolder(this)
                }
            }
        }
        return activityComponentHolder!!
    }

    fun onCreateBase(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super.onCreate must run before the holder is notified, because it is what triggers the
        // injection listener.
        componentHolder().onActivityCreated()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        onCreateBase(savedInstanceState)
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        // Status bar icons are dark unless the night bit in uiMode is set, which keeps them
        // readable on a light background.
        controller.isAppearanceLightStatusBars =
            (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES

        // Inflated with no parent, so the root view keeps only its own layout parameters until
        // setContentView attaches it.
        val view = layoutInflater.inflate(R.layout.activity_categories, null, false)
        // Records which required view was missing. It starts as appbar and switches to
        // rvCategories only after appbar is found, so the error names the first view that is
        // absent.
        var missingId = R.id.appbar
        val appbarView = findChildViewById<android.view.View>(view, R.id.appbar)
        if (appbarView != null) {
            val appbar = AppBarBinding.bind(appbarView)
            val list = findChildViewById(view, R.id.rvCategories) as RecyclerView?
            if (list != null) {
                // Assumes the layout's root is a LinearLayout; any other root makes this cast
                // throw.
                val layout = view as LinearLayout
                binding = ActivityCategoriesBinding(layout, appbar, list)
                setContentView(layout)
                analytics.tracker.track(AnalyticsEvent(4, "pAllCategories", mapOfEntry("uid", analytics.userId())))
                applyInsets(this, binding?.root, CategoriesCallbacks(this, 0))
                setSupportActionBar(binding?.appbar?.toolbar)
                supportActionBar?.run {
                    setDisplayHomeAsUpEnabled(true)
                    setDisplayShowHomeEnabled(true)
                    setupBackButton(this, this@CategoriesActivity)
                    setDisplayShowTitleEnabled(false)
                    // The toolbar background is transparent, its title display is off and its
                    // divider is hidden.
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    setTitle(R.string.Services)
                    hide(binding?.appbar?.divider)
                }
                // Bound to this activity's lifecycle, so the callback is removed when the activity
                // is destroyed.
                onBackPressedDispatcher.addCallback(this, onBackPressed = CategoriesCallbacks(this, 1))
                binding?.run {
                    items.layoutManager = CategoryGridLayoutManager(this@CategoriesActivity, categoriesLazy)
                }
                binding?.run {
                    items.addItemDecoration(
                        GridSpacingDecoration(dpToPx(10, this@CategoriesActivity), dpToPx(8, this@CategoriesActivity), 0)
                    )
                }
                binding?.run {
                    items.itemAnimator = null
                }
                binding?.run {
                    items.adapter = categoriesLazy
                }
                // Both observers live as long as the activity. Each wraps its callback in an
                // ObserverAdapter with the same first argument, 10.
                viewModel.categories.observe(this, ObserverAdapter(10, CategoriesCallbacks(this, 2)))
                viewModel.items.observe(this, ObserverAdapter(10, CategoriesCallbacks(this, 3)))
                return
            }
            missingId = R.id.rvCategories
        }
        // Reached only when a required view is missing. missingId then holds the ID of the first
        // view that was not found.
        throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The holder is notified after super.onDestroy has finished.
        componentHolder().onActivityDestroyed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's home button finishes the activity. Every other item goes to the
            // default handling.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        @JvmField
        val DEFAULT_FLAG = 0
    }
}
