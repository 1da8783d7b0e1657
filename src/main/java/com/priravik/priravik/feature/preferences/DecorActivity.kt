/*
 * Lets the user pick a launcher icon and shows and applies the app theme. onCreate attaches the
 * component, inflates the layout and checks seven views in order, failing with the first missing
 * one; only then does it set the content view, register a back callback and call initViews and
 * setViewsListeners. initViews fills the toolbar, shows the current theme's name and lists icons
 * horizontally with the enabled one preselected. applyTheme stores the chosen theme, applies it as
 * the night mode, updates the subtitle and sets stateChanged. The injected fields are lateinit and
 * must be set before initViews reads them.
 */
package com.priravik.priravik.feature.preferences

import androidx.viewbinding.ViewBindings
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import androidx.lifecycle.ViewModelProvider

import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R
import com.priravik.tools.ui.PaddingItemDecoration
import javax.inject.Inject
import unnamed.BackCallbacks
import unnamed.LoginToolBarBinding
import unnamed.ActivityDecorBinding
import unnamed.ActivityComponent
import unnamed.ActivityInjector
import unnamed.AppIconManager
import unnamed.AppLog
import unnamed.AppTheme
import unnamed.SwitchFunction1
import unnamed.BaseActivity
import unnamed.ActionClickListener
import unnamed.DarkTheme
import unnamed.DeepLinkStore
import unnamed.PreferenceKey
import unnamed.Failures
import unnamed.FollowSystemTheme
import unnamed.GeneratedComponentOwner
import unnamed.DataSourceRepository
import unnamed.IconSelectListener
import unnamed.AppIcon as LauncherIcon
import unnamed.AppEventTracker
import unnamed.LightTheme
import unnamed.LogTag
import unnamed.SelectableListAdapter
import unnamed.ThemeController
import unnamed.ViewUtils.styleActionBar
import unnamed.ViewUtils
import unnamed.IntentExtras

class DecorActivity : BaseActivity(), GeneratedComponentOwner {

    @Volatile
    var componentManagerInstance: ActivityComponent? = null
    val componentManagerLock = Any()
    @JvmField
    var injected = false

    @Inject lateinit var appLauncherIconManager: AppIconManager
    @Inject lateinit var launcherIconsFeature: AppEventTracker
    @Inject lateinit var getThemeUseCase: DataSourceRepository
    @Inject lateinit var themeController: ThemeController

    lateinit var binding: ActivityDecorBinding

    /**
     * In this class only applyTheme sets this, to true; nothing here resets it.
     */
    var stateChanged = false

    init {
        addOnContextAvailableListener(ActivityInjector(this, 19))
    }

    /**
     * Replaced in initViews by the first enabled icon.
     */
    var selectedIcon: LauncherIcon = LauncherIcon.MainIcon

    override val logTag: LogTag
        get() = LogTag("DecorActivity")

    override fun initViews() {
        super.initViews()
        val toolbar = findViewById<View>(R.id.tool_bar) as? Toolbar
        this.toolbar = toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            styleActionBar(this, this@DecorActivity)
            customView = null
            setTitle(R.string.Decor)
        }
        // The current theme is read once here; applyTheme refreshes this text later.
        val theme = getThemeUseCase.observeState()
        (binding.fourth as TextView).text = stringManager.getString(theme.getThemeNameResId())

        val iconsList = binding.second as RecyclerView
        iconsList.layoutManager = object : LinearLayoutManager(this@DecorActivity, RecyclerView.HORIZONTAL, false) {}
        // 8 dp in pixels, used for both padding values; at density 2.0 this gives 16 px.
        val space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, iconsList.resources.displayMetrics).toInt()
        iconsList.addItemDecoration(PaddingItemDecoration(1, space, space))
        val availableIcons = appLauncherIconManager.getAvailableIcons()
        // The list is fetched again and the first icon reported enabled is selected; if none is,
        // MainIcon is used.
        selectedIcon = appLauncherIconManager
            .getAvailableIcons()
            .firstOrNull { IntentExtras.isIconEnabled(it, this) }
            ?: LauncherIcon.MainIcon
        iconsList.adapter = SelectableListAdapter(
            availableIcons,
            selectedIcon,
            IconSelectListener(this),
        )
        // indexOf gives -1 when the selected icon, such as the MainIcon fallback, is not in the
        // list, and the list then scrolls to 0.
        val selectedIndex = availableIcons.indexOf(selectedIcon)
        iconsList.scrollToPosition(if (selectedIndex >= 0) selectedIndex else 0)
    }

    override fun setViewsListeners() {
        super.setViewsListeners()
        (binding.third as RelativeLayout).setOnClickListener(ActionClickListener(this, 3))
    }

    /** The theme chosen in the theme list: saved under "theme", where the theme use case reads it, and applied. */
    fun applyTheme(theme: AppTheme) {
        (getThemeUseCase.secondarySource.value as DeepLinkStore).put(PreferenceKey("theme"), theme.code)
        // The theme's code is both the stored value and the night mode handed to
        // AppCompatDelegate.
        AppCompatDelegate.setDefaultNightMode(theme.code)
        (binding.fourth as TextView).text = stringManager.getString(theme.getThemeNameResId())
        stateChanged = true
    }

    fun componentManager(): ActivityComponent {
        if (componentManagerInstance == null) {
            synchronized(componentManagerLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = ActivityComponent(this)
                }
            }
        }
        return componentManagerInstance!!
    }

    fun createWithComponent(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        componentManager().attach()
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() =
        DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        createWithComponent(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_decor, null, false)
        var missingId = R.id.icon_barrier
        // The barrier, icon title, theme text and theme title are only checked for presence; they
        // do not go into the binding.
        if ((ViewBindings.findChildViewById(view, R.id.icon_barrier) as Barrier?) != null) {
            missingId = R.id.icon_title
            if ((ViewBindings.findChildViewById(view, R.id.icon_title) as TextView?) != null) {
                missingId = R.id.rvIcons
                val iconsView = ViewBindings.findChildViewById(view, R.id.rvIcons) as RecyclerView?
                if (iconsView != null) {
                    missingId = R.id.theme_panel
                    val themePanel = ViewBindings.findChildViewById(view, R.id.theme_panel) as RelativeLayout?
                    if (themePanel != null) {
                        missingId = R.id.theme_subtitle
                        val themeSubtitle = ViewBindings.findChildViewById(view, R.id.theme_subtitle) as TextView?
                        if (themeSubtitle != null) {
                            missingId = R.id.theme_text
                            if ((ViewBindings.findChildViewById(view, R.id.theme_text) as LinearLayout?) != null) {
                                missingId = R.id.theme_title
                                if ((ViewBindings.findChildViewById(view, R.id.theme_title) as TextView?) != null) {
                                    missingId = R.id.toolBar
                                    val toolBarView = ViewBindings.findChildViewById<View>(view, R.id.toolBar)
                                    if (toolBarView != null) {
                                        // Binding checks the included toolbar's views, while
                                        // initViews finds the toolbar by R.id.tool_bar instead.
                                        LoginToolBarBinding.bind(toolBarView)
                                        // setContentViewSafely below reads the root back as
                                        // binding.first; initViews and applyTheme read the list,
                                        // panel and subtitle as second, third and fourth.
                                        binding = ActivityDecorBinding(view as ConstraintLayout, iconsView, themePanel, themeSubtitle)
                                        val root = binding.first as ConstraintLayout
                                        if (!setContentViewSafely(root)) {
                                            return
                                        }
                                        // The back callback is registered before views are set up;
                                        // SwitchFunction1 supplies the handler.
                                        BackCallbacks.add(onBackPressedDispatcher, this, SwitchFunction1(this, 12)::invoke)
                                        initViews()
                                        setViewsListeners()
                                        // Logged only after setup completes, so it never appears
                                        // when a view is missing or the content view cannot be
                                        // set.
                                        AppLog.write(this, "com.priravik.priravik.activity", "DISPLAY $this")
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        Failures.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        componentManager().detach()
    }

    /**
     * Up finishes at once with no transition and consumes the event by returning true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> true.also {
            finish()
        }
        else -> super.onOptionsItemSelected(item)
    }

    companion object {

        /**
         * The when has no else branch, so these three subtypes cover every AppTheme; a new subtype
         * makes this fail to compile until it is mapped.
         */
        @StringRes
        fun AppTheme.getThemeNameResId(): Int = when (this) {
            is FollowSystemTheme -> R.string.FollowSystem
            is DarkTheme -> R.string.DarkTheme
            is LightTheme -> R.string.LightTheme
        }

    }
}
