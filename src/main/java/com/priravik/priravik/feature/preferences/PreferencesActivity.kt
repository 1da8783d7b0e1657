/*
 * Shows a preferences screen with a language row, a region row, a debug row that appears only in
 * debug mode, a decor row and a map-cache row whose size text is observed live. onCreate builds
 * the view binding by hand and requires every child ID to exist. If the content view is applied,
 * it then registers the back callback and three result launchers, sets up views and listeners,
 * fills the subtitles and handles any deep-link intent, in that order. The subtitles are rebuilt
 * on every resume. A lazily created ActivityComponent supplies the generated component used to
 * look up the locale repository, and it receives the activity's create and destroy events.
 */
package com.priravik.priravik.feature.preferences

import androidx.viewbinding.ViewBindings
import androidx.activity.addCallback
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import androidx.lifecycle.ViewModelProvider

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import com.pyaterochka.client.R
import com.priravik.feature.widget.PriravikProgressBar
import java.util.Locale
import unnamed.ActivityComponent
import unnamed.BindingViews
import unnamed.ByteStrings
import unnamed.ItemsLoader
import unnamed.NullableHolder
import unnamed.ActivityMembersInjector
import unnamed.AccountRepository
import androidx.activity.result.ActivityResultLauncher
import unnamed.AppComponent2
import unnamed.AppLocale
import unnamed.AppLog
import unnamed.AppSetting
import unnamed.BaseActivity
import unnamed.DataSourceRepository
import unnamed.LoaderBinding
import unnamed.DialogFactory
import unnamed.DownloadListener
import kotlinx.coroutines.CoroutineScope
import unnamed.GeneratedComponentOwner
import unnamed.GetLocalesUseCase
import unnamed.ObserverAdapter as LambdaObserver
import unnamed.LogScope
import unnamed.LogTag
import unnamed.PreferencesActionHandler as PreferenceCallback
import unnamed.PreferencesClickListener
import unnamed.PreferencesResultListener
import unnamed.PreferencesRowClickListener
import unnamed.ResultContract
import unnamed.TransportHelper
import unnamed.ActivityPreferencesBinding
import unnamed.ViewUtils

/**
 * Implements GeneratedComponentOwner through getMapCacheHelper, so every generatedComponent call
 * returns the component of the single helper this activity creates.
 */
class PreferencesActivity : BaseActivity(), GeneratedComponentOwner {

    /**
     * The four lateinit fields are read from initViews and updateSubtitles onward; reading one
     * before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var getLocaleNamesUseCase: DataSourceRepository
    lateinit var getLocalesUseCase: GetLocalesUseCase
    lateinit var mapCacheManager: DownloadListener
    /**
     * Assigned only in onCreate after every required child view is found; if a lookup fails,
     * onCreate returns and the binding stays unset.
     */
    lateinit var binding: ActivityPreferencesBinding
    /**
     * The three launchers stay null until onCreate registers them after applyContentView succeeds;
     * onDestroy and handleIntent use safe calls, so a null launcher is skipped.
     */
    var firstLauncher: ActivityResultLauncher<Intent>? = null
    var secondLauncher: ActivityResultLauncher<Intent>? = null
    var decorLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Created lazily on first access, through the factory that defaultViewModelProviderFactory
     * returns below.
     */
    private val viewModel: ItemsLoader by viewModels()
    @JvmField var nullableHolder: NullableHolder? = null
    @JvmField var dependencyHolder: ByteStrings? = null
    /**
     * These four views are copied from the binding in initViews; they are nullable so the listener
     * and subtitle code can use safe calls before that point.
     */
    var regionPanel: RelativeLayout? = null
    var regionSubtitle: TextView? = null
    var languagePicker: RelativeLayout? = null
    var languageSubtitle: TextView? = null
    @JvmField
    var extraHolder: CoroutineScope? = null
    /**
     * Taken from the saved bundle in onCreate; it is false on a fresh start, when the bundle is
     * null.
     */
    var restartActivity: Boolean? = null

    @Volatile
    var mapCacheHelper: ActivityComponent? = null
    /**
     * Used only to guard the creation of mapCacheHelper.
     */
    val lock = Any()
    @JvmField
    var initialized: Boolean = false

    companion object {
        const val defaultValue = 0
    }

    override val logTag get() = LogTag("PreferencesActivity")

    init {
        // Registered from init so the listener is in place before onCreate; ComponentActivity
        // dispatches context-available listeners during super.onCreate, which performOnCreate
        // calls before any lateinit field is read.
        addOnContextAvailableListener(ActivityMembersInjector(this, 9))
    }

    /**
     * Requires binding to be set, so onCreate calls this only after building it.
     */
    override fun initViews() {
        super.initViews()
        val toolbarView = findViewById<View>(R.id.tool_bar) as? Toolbar
        toolbar = toolbarView
        setSupportActionBar(toolbarView)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.let { ViewUtils.styleActionBar(it, this) }
        supportActionBar?.let { ViewUtils.applyStyle(it, this) }
        supportActionBar?.setTitle(R.string.Preferences)
        // The loader binding holds the PriravikProgressBar that onCreate cast, so this cast
        // matches that object.
        setProgressBar((binding.loader as LoaderBinding).progressBar as PriravikProgressBar)
        regionPanel = binding.regionPanel as RelativeLayout
        regionSubtitle = binding.regionSubtitle as TextView
        languagePicker = binding.languagePicker as RelativeLayout
        languageSubtitle = binding.languageSubtitle as TextView
        val debugRow = binding.rlDebug as RelativeLayout
        // The observer is tied to this activity's lifecycle, so size updates stop when the screen
        // is destroyed.
        mapCacheManager.sizeText.observe(this, LambdaObserver(8, PreferenceCallback(this, 1)))
        buildConfiguration
        // A null result from isEnabled counts as false, which hides the debug row.
        ViewUtils.setVisible(debugRow, debugManager.isEnabled(AppSetting.DEBUG_MODE) ?: false, 6)
    }

    /**
     * Must run after initViews: languagePicker and regionPanel are assigned there, and the safe
     * calls would silently attach nothing if they were still null.
     */
    override fun setViewsListeners() {
        super.setViewsListeners()
        languagePicker?.setOnClickListener(PreferencesClickListener(this, 0))
        regionPanel?.setOnClickListener(PreferencesClickListener(this, 1))
        (binding.rlDebug as RelativeLayout).setOnClickListener(PreferencesRowClickListener(this, 0))
        (binding.rlDecor as RelativeLayout).setOnClickListener(PreferencesRowClickListener(this, 1))
        (binding.rlClearMapCache as RelativeLayout).setOnClickListener(PreferencesRowClickListener(this, 2))
    }

    /**
     * Calls super.onCreate before the helper is notified, so the context-available listeners have
     * already run when the component is first used.
     */
    fun performOnCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        getMapCacheHelper().onActivityCreated()
    }

    /**
     * The helper is notified after the framework's own onDestroy has finished.
     */
    fun performOnDestroy() {
        super.onDestroy()
        getMapCacheHelper().onActivityDestroyed()
    }

    override fun generatedComponent(): Any {
        return getMapCacheHelper().generatedComponent()
    }

    @JvmName("mapCacheHelper") // the property's own getter is getMapCacheHelper
    fun getMapCacheHelper(): ActivityComponent {
        if (mapCacheHelper == null) {
            synchronized(lock) {
                if (mapCacheHelper == null) {
                    mapCacheHelper = ActivityComponent(this)
                }
            }
        }
        return mapCacheHelper!!
    }

    /**
     * Wraps the default factory with the Hilt activity factory; the viewModels delegate for
     * viewModel uses this getter.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun onCreate(bundle: Bundle?) {
        performOnCreate(bundle)
        // Inflated with no parent; the root is set as the content view later through
        // applyContentView.
        val inflate = layoutInflater.inflate(R.layout.activity_preferences, null, false)

        // Each lookup below returns early through missingView when its ID is absent. Some results
        // are discarded, which means those views only have to exist and are not stored in the
        // binding.
        var id = R.id.debug_marker
        val debugMarkerView = ViewBindings.findChildViewById<ImageView>(inflate, id)
            ?: return missingView(inflate, id)
        id = R.id.decor_text
        ViewBindings.findChildViewById<LinearLayout>(inflate, id)
            ?: return missingView(inflate, id)
        id = R.id.decor_title
        ViewBindings.findChildViewById<TextView>(inflate, id)
            ?: return missingView(inflate, id)
        id = R.id.ivClearMapCache
        val clearMapCacheIcon = ViewBindings.findChildViewById<AppCompatImageView>(inflate, id)
            ?: return missingView(inflate, id)
        id = R.id.language_picker
        val languagePickerView = ViewBindings.findChildViewById<RelativeLayout>(inflate, id)
            ?: return missingView(inflate, id)
        id = R.id.language_subtitle
        val languageSubtitleView = ViewBindings.findChildViewById<TextView>(inflate, id)
            ?: return missingView(inflate, id)
        id = R.id.language_title
        ViewBindings.findChildViewById<TextView>(inflate, id)
            ?: return missingView(inflate, id)
        id = R.id.loader
        val loaderView = ViewBindings.findChildViewById<View>(inflate, id)
            ?: return missingView(inflate, id)
        // Cast directly, so the loader view must be a PriravikProgressBar, and the layout root below
        // must be a FrameLayout.
        val progressBar = loaderView as PriravikProgressBar
        val loader = LoaderBinding(progressBar, progressBar)
        val rootLayout = inflate as FrameLayout
        id = R.id.region_panel
        val regionPanelView = ViewBindings.findChildViewById<RelativeLayout>(inflate, id)
            ?: return missingView(inflate, id)
        id = R.id.region_subtitle
        val regionSubtitleView = ViewBindings.findChildViewById<TextView>(inflate, id)
            ?: return missingView(inflate, id)
        id = R.id.region_title
        ViewBindings.findChildViewById<TextView>(inflate, id)
            ?: return missingView(inflate, id)
        id = R.id.rlClearMapCache
        val clearMapCacheRow = ViewBindings.findChildViewById<RelativeLayout>(inflate, id)
            ?: return missingView(inflate, id)
        id = R.id.rlDebug
        val debugRow = ViewBindings.findChildViewById<RelativeLayout>(inflate, id)
            ?: return missingView(inflate, id)
        id = R.id.rlDecor
        val decorRow = ViewBindings.findChildViewById<RelativeLayout>(inflate, id)
            ?: return missingView(inflate, id)
        id = R.id.scroll
        ViewBindings.findChildViewById<ScrollView>(inflate, id)
            ?: return missingView(inflate, id)
        id = R.id.tvClearMapCacheTitle
        val clearMapCacheTitle = ViewBindings.findChildViewById<TextView>(inflate, id)
            ?: return missingView(inflate, id)
        id = R.id.tvDebugTitle
        ViewBindings.findChildViewById<TextView>(inflate, id)
            ?: return missingView(inflate, id)
        // The binding receives only the views this class uses later; the existence-only lookups
        // above are left out.
        binding = ActivityPreferencesBinding(
            rootLayout,
            debugMarkerView,
            clearMapCacheIcon,
            languagePickerView,
            languageSubtitleView,
            loader,
            regionPanelView,
            regionSubtitleView,
            clearMapCacheRow,
            debugRow,
            decorRow,
            clearMapCacheTitle
        )

        // Only when this returns true is the rest of the screen set up; otherwise the launchers
        // stay null and no listeners are attached.
        if (applyContentView(rootLayout)) {
            onBackPressedDispatcher.addCallback(this, onBackPressed = PreferenceCallback(this, 0))
            // Registered in onCreate because AndroidX requires registerForActivityResult to be
            // called before the activity reaches STARTED.
            firstLauncher = registerForActivityResult(ResultContract(2), PreferencesResultListener(this, 0)) as ActivityResultLauncher<Intent>
            secondLauncher = registerForActivityResult(ResultContract(2), PreferencesResultListener(this, 1)) as ActivityResultLauncher<Intent>
            decorLauncher = registerForActivityResult(ResultContract(2), PreferencesResultListener(this, 2)) as ActivityResultLauncher<Intent>
            restartActivity = bundle?.getBoolean("restart_activity") ?: false
            // initViews runs before updateSubtitles because the subtitles write to the views it
            // assigns. handleIntent runs last because the decor action needs decorLauncher to be
            // registered already.
            initViews();
            setViewsListeners()
            updateSubtitles();
            handleIntent(intent)
        }
    }

    /**
     * Also runs from onResume, so on first display it runs twice: once at the end of onCreate and
     * again on resume.
     */
    fun updateSubtitles() {
        AppLog.write(this, "com.priravik.priravik.activity", "DISPLAY $this")
        val languages = getLocalesUseCase.getLocales()
        val localeManager = getLocaleManager()
        localeManager.refresh()
        // Gives -1 when the current locale is not in the list, and the range check below then
        // hides the subtitle.
        val selectedLocale = languages.indexOf(localeManager.localeInfo)
        getLocaleNamesUseCase.settings.value
        val showLocaleCodes = debugManager.isEnabled(AppSetting.DEBUG_MODE) == true
        // In debug mode a name such as English becomes "English (en-US)". Without the check below,
        // names indexed by a different list could go out of bounds.
        val languageNames = getLocaleNamesUseCase.localesUseCase.value.getLocales().map {
            if (!showLocaleCodes) it.name else "${it.name} (${it.languageCode}-${it.countryCode})"
        }
        // For example, with locales [en, ru] and ru selected, the index is 1, so languageNames[1]
        // is shown.
        if (selectedLocale >= 0 && selectedLocale < languageNames.size) {
            languageSubtitle?.text = languageNames[selectedLocale]
            languageSubtitle?.visibility = View.VISIBLE
        } else {
            languageSubtitle?.visibility = View.GONE
        }
        updateRegionSubtitle()
        mapCacheManager.refreshSize()
        (binding.rlDecor as RelativeLayout).visibility =
            if (DialogFactory.isDecorEnabled(buildConfiguration)) View.VISIBLE else View.GONE
        val debugMarker = binding.debugMarker as ImageView
        if ((binding.rlDebug as RelativeLayout).visibility == View.VISIBLE) {
            buildConfiguration
        }
        debugMarker.visibility = View.GONE
    }

    /**
     * Passes the resource name of the missing ID to TransportHelper.throwNullPointer, and the
     * calling onCreate then returns without a binding.
     */
    private fun missingView(view: View, id: Int) {
        val name = view.resources.getResourceName(id)
        TransportHelper.throwNullPointer("Missing required view with ID: $name")
    }

    /**
     * Launchers that were never registered are null and are skipped.
     */
    override fun onDestroy() {
        performOnDestroy()
        firstLauncher?.unregister()
        secondLauncher?.unregister()
        decorLauncher?.unregister()
    }

    /**
     * Handles deep links that arrive while the activity is already running, the same way as the
     * launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation goes through the dispatcher, so the back callback registered in onCreate
        // handles it exactly like a back press.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        updateSubtitles()
    }

    /**
     * Acts only on a data URI whose action query parameter is decor; a missing intent, URI or
     * parameter, or any other value, does nothing.
     */
    fun handleIntent(intent: Intent?) {
        if (intent != null) {
            intent.data?.let {
                // Lowercasing with Locale.ROOT makes DECOR match on any device locale, including
                // ones with special case rules for the letter i.
                val action = it.getQueryParameter("action")?.lowercase(Locale.ROOT)

                when (action) {
                    "decor" -> decorLauncher?.launch(Intent(this, DecorActivity::class.java))
                }
            }
        }
    }

    /**
     * A null or empty region name leaves the subtitle as an empty string, and the row stays
     * visible, unlike the language subtitle.
     */
    fun updateRegionSubtitle() {
        val sb = StringBuilder()
        val region = getSessionProvider().getSession().region
        val name = region?.name
        if (name != null && name.length != 0) {
            sb.append(name)
        }
        regionSubtitle?.text = sb.toString()
    }

    /** The app's language setting (the app graph's AccountRepository). */
    fun getLocaleManager(): AccountRepository =
        (generatedComponent() as AppComponent2).parentComponent.accountRepositoryProvider.get()

    // The language result's names (PreferencesResultListener 1): the app's scope outlives the screen.
    val languageManager: AccountRepository get() = getLocaleManager()
    /**
     * Throws NullPointerException if extraHolder has not been assigned.
     */
    val applicationScope: CoroutineScope get() = extraHolder!!

    /**
     * Forwards the chosen locale to the repository that the generated component supplies.
     */
    fun applyLanguage(language: AppLocale) = languageManager.applyLanguage(language)

    /** the signed-in session the region row reads (the injected credentials store). */
    fun getSessionProvider(): unnamed.CredentialsStore = getUserUseCase

    // what the rows' clicks read (PreferencesRowClickListener).
    /** The screen's analytics: the base activity analytics it is injected with. */
    val preferencesActivityAnalytics: unnamed.BaseActivityAnalytics get() = baseActivityAnalytics

    /** The debug row's menu: no debug menu ships with the app, so there is no launcher. */
    val debugMenuLauncher: ActivityResultLauncher<Intent>? get() = null
}

/** The session of the signed-in user: the stored credentials. */
private fun unnamed.CredentialsStore.getSession() = getCredentials()

/** The user's region: the city they are signed in to. */
private val unnamed.User.region get() = location
