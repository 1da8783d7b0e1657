/*
 * Shared base for the app's screens that keeps lifecycle flags (started, destroyed, loading),
 * reads ride and template ids from the intent, and keeps a GNSS status callback registered from
 * onCreate to onDestroy. Permission results come in through onRequestPermissionsResult, which
 * tracks analytics, stores the permission status and, if access was granted, calls
 * ensureLocationEnabled. When that returns true, onLocationEnabled registers the callback again
 * and launches a location update. The progress indicator and the loading flag change together in
 * showProgress and hideProgress. Dialogs and bottom sheets are found by tag in
 * supportFragmentManager, and their errors are caught.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pyaterochka.client.R
import com.priravik.feature.widget.PriravikProgressBar
import javax.inject.Inject
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch

abstract class BaseActivity : BaseActivity2() {

    /**
     * Assigned through setProgressBar, which also applies the dark-theme flags; while it is null,
     * showProgress and hideProgress change only loading.
     */
    @JvmField
    var progressBar: PriravikProgressBar? = null

    lateinit var baseActivityAnalytics: BaseActivityAnalytics

    /**
     * Set in onDestroy and returned by the final isDestroyed override, so subclasses cannot change
     * that answer.
     */
    var destroyed: Boolean = false

    /**
     * True between showProgress and hideProgress; saved under loadingSaveState and read back in
     * onCreate, so a recreated activity shows progress again in onResume.
     */
    var loading: Boolean = false
        private set

    @Inject
    lateinit var dialogManager: DialogManager

    @Inject
    lateinit var clock: GetBooleanSystemParameterUseCase

    @Inject
    lateinit var eventTracker: RemoteConfig

    /** The remote configuration under the name AdditionalOptionsActivity reads its comment length by. */
    val getIntSystemParameterUseCase: RemoteConfig get() = eventTracker

    /**
     * Where a start-up step goes next (SplashRouteContinuation, RequiredProfileActivity,
     * BiometricLoginActivity); the splash and required-profile injectors set the graph's one.
     */
    @JvmField
    var navigationRouter = NavigationRouter()

    /** The texts of the dialogs the screens build (getString): the localized strings, as stringResources(). */
    fun getResourceProvider(): ResourceProvider = stringManager

    /** How often each permission was requested (the splash's permission list reads it under this name). */
    fun permissionCounter(): PermissionRequestStore = permissionRequestStore()

    /**
     * Reset in onCreate and set in onStart once the toolbar titles are centered, so that pass runs
     * at most once per instance.
     */
    var viewsInitialized = false

    /**
     * Created on first use in setGnssListening and then reused, so unregistering passes the same
     * object that was registered.
     */
    var gnssStatusCallback: GnssCallback? = null

    open val locationPermissionRationale: String
        get() = stringManager.getStringById(R.string.AllowToDetectLocation)

    var toolbar: Toolbar? = null

    /**
     * Created in onCreate after setGnssListening(true), so that first registration is passed a
     * null handler.
     */
    private var mainHandler: Handler? = null

    /**
     * True from onStart until onStop.
     */
    var started: Boolean = false

    /**
     * Id поездки из интента. Обновляется в [onCreate] и [onNewIntent].
     */
    var rideId: String? = null
        private set

    var templateId: Long? = null

    lateinit var defaultDialogAnalytics: DialogAnalytics

    final override fun isDestroyed(): Boolean {
        return destroyed
    }

    open val contentView: View?
        get() = findViewById(android.R.id.content)

    open fun onCommand(command: ScreenCommand) {
        CommandHandler.handle(this, command)
    }

    /** The screen's style, which screens override (ScreenStyle(id)); nothing reads it. */
    open fun getScreenStyle(): ScreenStyle? = null

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setGnssListening(true)
        mainHandler = Handler(Looper.getMainLooper())
        AppLog.w(this, "com.priravik.priravik.activity", "ON CREATE $this")

        if (savedInstanceState != null) {
            loading = savedInstanceState.getBoolean("loadingSaveState")
        }

        if (intent != null && intent!!.hasExtra("template_id")) {
            // getLongExtra returns -1 when the value is missing or is not a long; that value is
            // turned back into null below.
            templateId = intent!!.getLongExtra("template_id", -1)
            if (templateId == -1L) {
                templateId = null
            }
        }

        // Taken from the saved state when present; otherwise null when the intent has no ride_id_extra.
        rideId = if (savedInstanceState != null && savedInstanceState.containsKey("ride_id_extra")) {
            savedInstanceState.getString("ride_id_extra")
        } else {
            intent?.getStringExtra("ride_id_extra")
        }
        viewsInitialized = false
    }

    /**
     * Если переопределяешь метод, то добавь super
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        rideId = intent.getStringExtra("ride_id_extra")
    }

    override fun onResume() {
        super.onResume()
        // Restores the indicator when a loading flag survived recreation; showProgress also closes
        // any dialog tagged ACTIVITY_DIALOG_TAG.
        if (loading) {
            showProgress(null)
        }
        AppLog.w(this, "com.priravik.priravik.activity", "ON RESUME $this")
    }

    open fun onGpsChanged(gpsEnabled: Boolean) {
        AppLog.w(this, "com.priravik.priravik.activity", "ON GPS CHANGED ($gpsEnabled) $this")
    }

    open fun onLocationEnabled() {
        AppLog.w(this, "com.priravik.priravik.activity", "ON LOCATION ENABLED $this")
        setGnssListening(true)
        // launch runs in the activity's own coroutine scope, so the update is tied to that scope
        // rather than started globally.
        launch {
            locationCenter.fetchLocation()
        }
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        AppLog.w(this, "com.priravik.priravik.activity", "ON PAUSE $this")
    }

    override fun onStart() {
        super.onStart()
        baseActivityAnalytics
        started = true

        AppLog.w(this, "com.priravik.priravik.activity", "ON START $this")
        // Центрирует заголовки тулбара один раз за жизнь активити
        if (!viewsInitialized && toolbar != null) {
            for (i in 0 until toolbar!!.childCount) {
                val child = toolbar?.getChildAt(i) as? TextView ?: continue
                child.gravity = Gravity.CENTER_VERTICAL
                child.textAlignment = View.TEXT_ALIGNMENT_CENTER
            }
            viewsInitialized = true
        }
    }

    @CallSuper
    override fun onStop() {
        val log = "CANCEL BACKGROUND TASKS"
        baseActivityAnalytics
        AppLog.w(this, "com.priravik.priravik.activity", log)
        started = false
        // Keyboard and progress are hidden before super.onStop; hideProgress also clears loading,
        // so a later onResume shows no progress unless showProgress is called again.
        hideKeyboard()
        hideProgress()
        AppLog.w(this, "com.priravik.priravik.activity", "ON STOP $this")
        super.onStop()
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
        // Unregisters the callback that onCreate registered.
        setGnssListening(false)
        AppLog.w(this, "com.priravik.priravik.activity", "ON DESTROY $this")
    }

    fun hideKeyboard() {
        // With no focused view there is no window token to hide the keyboard from.
        val view = currentFocus ?: return
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showProgress(message: String?) {
        // ensureLocationEnabled uses this same tag for its permission dialog, so showing progress
        // closes that dialog.
        hideDialog("ACTIVITY_DIALOG_TAG")
        progressBar?.show(this, message, false)
        loading = true
    }

    open fun hideProgress() {
        progressBar?.hide(this)
        loading = false
    }

    /** The progress under the names the fragments' loading events call it by (OrderServiceActionHandler 18). */
    open fun showLoading(message: String?) = showProgress(message)

    open fun hideLoading() = hideProgress()

    open fun initViews() {
        AppLog.w(this, "com.priravik.priravik.activity", "INIT VIEWS $this")
    }

    open fun setViewsListeners() {
        AppLog.w(this, "com.priravik.priravik.activity", "SET VIEWS LISTENERS $this")
    }

    /** Hook run once a screen's views are set up (TicketActivity calls it after its message list is attached). */
    open fun onViewsReady() {
    }

    fun isDialogShown(tag: String?): Boolean {
        // True only when a fragment with this tag exists, is of the dialog type cast here, is
        // added, and is neither detached nor being removed; any exception gives false.
        return runCatching {
            val dialog = supportFragmentManager.findFragmentByTag(tag) as? androidx.fragment.app.DialogFragment
            dialog != null && dialog.isAdded && !dialog.isDetached && !dialog.isRemoving
        }.getOrDefault(false)
    }

    fun hideDialog(tag: String?) {
        AppLog.w(this, "com.priravik.priravik.activity", "HIDE DIALOG $this")
        // Does nothing when no matching fragment exists, and exceptions are discarded.
        runCatching {
            (supportFragmentManager.findFragmentByTag(tag) as? androidx.fragment.app.DialogFragment)?.dismissAllowingStateLoss()
        }
    }

    @CallSuper
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only request code 0 is handled, and only the first result is used. Example: permissions
        // [ACCESS_FINE_LOCATION] with grantResults [PERMISSION_GRANTED] tracks type
        // ACCESS_FINE_LOCATION, button yes and the screen class name, stores -1, then checks
        // whether location is enabled.
        if (requestCode == 0 && grantResults.isNotEmpty()) {
            val analytics = baseActivityAnalytics
            val screenName = javaClass.simpleName
            val tracker = analytics.tracker
            val type = if (permissions.isEmpty()) "?" else permissions[0]
            val button = if (grantResults[0] == PackageManager.PERMISSION_GRANTED) "yes" else "no"
            tracker.track(
                AnalyticsEvent(
                    4,
                    "bPermission",
                    mapOf("type" to type, "button" to button, "name" to screenName)
                )
            )
            val isGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED
            onLocationPermissionResult(isGranted)
            if (isGranted && ensureLocationEnabled()) {
                onLocationEnabled()
            }
        }
        // super runs for every request code, after the location handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Сохраняет статус разрешения на геолокацию: 0 — отказано без показа объяснения, -1 — иначе.
     */
    open fun onLocationPermissionResult(isGranted: Boolean) {
        // Example: denied when the rationale should not be shown stores 0; denied when it should
        // be shown stores -1; granted always stores -1.
        preferencesStore.putInt(
            PreferenceKey<Int>("locationPermissionStatus"),
            if (!isGranted && !ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) 0 else -1
        )
    }

    /**
     * Returns true only when fine location is granted and location is on. Otherwise it tracks the
     * same two events and shows a dialog, with action 0 and its own tag when location is off, or
     * action 1 under ACTIVITY_DIALOG_TAG when permission is missing, and returns false.
     */
    fun ensureLocationEnabled(): Boolean {
        return if (AppUtils.hasFineLocationPermission(applicationContext)) {
            if (AppUtils.isLocationEnabled(debugManager, this)) {
                true
            } else {
                baseActivityAnalytics.tracker.track(AnalyticsEvent(6, "wEnableLocation", null))
                defaultDialogAnalytics.tracker.track(
                    AnalyticsEvent(
                        4,
                        "wNotification",
                        mapOf("code" to "geo_permission_system", "channel" to "LocalDialog")
                    )
                )
                EnableLocationDialog.create(LocationDialogAction(this, 0)).show(
                    supportFragmentManager,
                    "LOCATION_ENABLE_IN_PHONE_PREFERENCES_DIALOG_TAG"
                )
                false
            }
        } else {
            baseActivityAnalytics.tracker.track(AnalyticsEvent(6, "wEnableLocation", null))
            defaultDialogAnalytics.tracker.track(
                AnalyticsEvent(
                    4,
                    "wNotification",
                    mapOf("code" to "geo_permission_system", "channel" to "LocalDialog")
                )
            )
            EnableLocationDialog.create(LocationDialogAction(this, 1)).show(
                supportFragmentManager,
                "ACTIVITY_DIALOG_TAG"
            )
            false
        }
    }

    /** Runs onReady when location is allowed and on; else ensureLocationEnabled has asked for it (AddressSearchLambda). */
    fun prepareLocation(onReady: Runnable) {
        if (ensureLocationEnabled()) onReady.run()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 10 triggers onLocationEnabled whatever resultCode is.
        if (requestCode == 10) {
            onLocationEnabled()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("loadingSaveState", loading)
        // rideId is written under the same key as the intent extra.
        outState.putString("ride_id_extra", rideId)

        AppLog.w(this, "com.priravik.priravik.activity", "ON SAVE INSTANCE STATE $this")
    }

    /**
     * Both darkTheme and darkBackground take the current dark-theme value.
     */
    fun setProgressBar(progressBar: PriravikProgressBar?) {
        this.progressBar = progressBar
        if (progressBar != null) {
            val darkTheme = isDarkThemeUseCase.isDarkTheme()
            progressBar.darkTheme = darkTheme
            progressBar.darkBackground = darkTheme
        }
    }

    fun openLocationSettings() {
        // If starting the settings screen throws, for example because no activity handles the
        // intent, the error is discarded.
        runCatching {
            this.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }

    fun setGnssListening(listen: Boolean) {
        val locationService = getSystemService(Context.LOCATION_SERVICE)
        // Returns quietly when there is no LocationManager or fine location is not granted, so
        // without permission neither register nor unregister runs.
        if (locationService !is LocationManager) {
            return
        }

        val context = applicationContext
        if (context == null ||
            ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        if (gnssStatusCallback == null) {
            gnssStatusCallback = GnssCallback(this)
        }

        // Failures while registering or unregistering are logged and not rethrown.
        runCatching {
            if (listen) {
                locationService.registerGnssStatusCallback(gnssStatusCallback!!, mainHandler)
            } else {
                locationService.unregisterGnssStatusCallback(gnssStatusCallback!!)
            }
        }.onFailure {
            AppLog.e(this, it)
        }
    }

    /**
     * Returns null when there is no content view; otherwise ViewLifecycle.bind decides when body
     * runs.
     */
    fun showSnackbar(body: (SnackDatasetBuilder) -> Unit): Snackbar? {
        val view = contentView ?: return null
        return ViewLifecycle.bind(this, view, body).apply {
            addCallback(object : Snackbar.Callback() {
                override fun onShown(sb: Snackbar?) = onMessageShown(true)

                override fun onDismissed(sb: Snackbar?, event: Int) = onMessageHidden()
            })
        }
    }

    /** A screen's snackbar was shown or went away (JointTripInfoActivity moves its buttons). */
    open fun onMessageShown(shown: Boolean) {}

    open fun onMessageHidden() {}

    final override fun setContentViewSafely(view: View): Boolean {
        // Theming of the loader runs only after a successful set; its errors are ignored and the
        // result returned is unchanged.
        val result = super.setContentViewSafely(view)
        if (result) {
            runCatching {
                val loader = findViewById<View>(R.id.loader) as? PriravikProgressBar
                if (loader != null) {
                    val darkTheme = isDarkThemeUseCase.isDarkTheme()
                    loader.darkTheme = darkTheme
                    loader.darkBackground = darkTheme
                }
            }
        }
        return result
    }

    /** The names screens call these by. */
    fun strings(): LocalizedStringResolver = stringManager

    fun stringResources(): LocalizedStringResolver = stringManager

    fun backDispatcher() = onBackPressedDispatcher

    fun applyContentView(view: View): Boolean = setContentViewSafely(view)

    fun serviceMonitor(): LocationCenter = locationCenter

    fun featureFlags(): FeatureFlags = legacyLoginDataHolder

    /** The tag the screen logs under; screens override it. */
    open val logTag: LogTag?
        get() = null

    /** The name the screen reports itself under: its log tag, unless the screen overrides it. */
    open fun screenInfo(): ScreenInfo? = logTag?.let { ScreenInfo(it.name) }

    fun showBottomSheet(
        fragmentManager: FragmentManager?,
        bottomSheetDialogFragment: BottomSheetDialogFragment,
        tag: String,
    ) {
        // Nothing is shown once the activity is finishing.
        if (isFinishing) {
            return
        }

        runCatching {
            // The sheet is added only when it is not already added and no fragment holds the tag,
            // so repeated calls do not stack copies. Pending transactions are executed at once, so
            // a lookup by tag right after this call finds the sheet.
            if (fragmentManager != null &&
                !bottomSheetDialogFragment.isAdded &&
                fragmentManager.findFragmentByTag(tag) == null
            ) {
                val transaction = fragmentManager.beginTransaction()
                transaction.add(bottomSheetDialogFragment, tag)
                transaction.commitAllowingStateLoss()
                fragmentManager.executePendingTransactions()
            }
        }.exceptionOrNull()?.let {
            AppLog.e(this, it)
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0

        /**
         * Прячет клавиатуру сразу или через [handler], если он передан.
         */
        fun hideKeyboardPosted(activity: BaseActivity, handler: Handler? = null) {
            val focus = activity.currentFocus ?: return
            val hideKeyboardRunnable = HideKeyboardRunnable(5, focus, activity)
            // A handler posts the runnable with zero delay, so it runs after the current message;
            // without one it runs immediately.
            if (handler != null) {
                handler.postDelayed(hideKeyboardRunnable, 0L)
            } else {
                hideKeyboardRunnable.run()
            }
        }

    }
}
