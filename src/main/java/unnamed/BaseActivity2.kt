/*
 * Base activity that supplies injected services, a coroutine scope tied to its own lifecycle,
 * socket message registration and navigation bar styling. onCreate creates the job behind
 * coroutineContext, and onDestroy cancels that job. onStart adds the activity to the socket
 * interactor's shared handler list and replays undelivered messages. onStop removes the activity
 * from that list. setContentViewSafely wraps setContentView. On failure it reports the error and
 * either finishes or relaunches once. On success it styles the navigation bar.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.pyaterochka.client.R
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.services.tracking.TrackingService
import javax.inject.Inject
import coil.ImageLoader
import unnamed.AppLog.reportError
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseActivity2 : androidx.appcompat.app.AppCompatActivity(), ActivityContext, SocketMessageListener {
    final override val context: Context
        get() = this

    /**
     * Хранилище настроек
     */
    @Inject
    lateinit var preferencesStore: DeepLinkStore

    @Inject
    lateinit var getUserUseCase: CredentialsStore

    @Inject
    lateinit var locationCenter: LocationCenter

    @Inject
    lateinit var buildConfiguration: AppInfoProvider

    @Inject
    lateinit var debugManager: LogScope

    @Inject
    lateinit var appLaunchManager: AppLaunchTracker

    @Inject
    lateinit var sessionInfo: SessionInfo2

    @Inject
    lateinit var legacyLoginDataHolder: FeatureFlags

    @Inject
    lateinit var memoryCache: TripLogger

    @Inject
    lateinit var viewModelHolder: HostResolver

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var stringManager: LocalizedStringResolver

    @Inject
    lateinit var socketMessagesInteractor: SocketMessagesInteractor

    @Inject
    lateinit var isDarkThemeUseCase: IsDarkThemeUseCase

    /**
     * The job is lateinit, so reading coroutineContext before onCreate has assigned it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var job: CompletableJob

    /**
     * The context is rebuilt on every read. Coroutines launched in this scope are children of job,
     * so cancelling job in onDestroy cancels them all.
     */
    final override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main + ErrorHandler(this)

    /**
     * Returns false for every message unless a subclass overrides it.
     */
    override fun onMessage(message: Any) = false

    /**
     * Guards onDestroy: if onCreate never reached the job assignment, cancelling the lateinit job
     * would throw.
     */
    private var initialized = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        job = Job()
        initialized = true
    }

    override fun onDestroy() {
        super.onDestroy()
        if (initialized) {
            job.cancel(cause = null)
        }
    }

    override fun onStart() {
        super.onStart()
        with(socketMessagesInteractor) {
            // Both onStart and onStop lock the shared list. This makes the empty check, the
            // listener assignment and the add a single step with respect to other activities.
            synchronized(handlers) {
                // The interactor becomes the socket listener only when no handler is registered
                // yet, for example when the first activity starts.
                if (handlers.isEmpty()) socketClient.listener = socketMessagesInteractor
                // The contains check keeps each activity in the list at most once.
                if (handlers.contains(this@BaseActivity2).not()) handlers.add(this@BaseActivity2)
                // Launched in the interactor's own scope, not this activity's job, so onDestroy
                // does not cancel it.
                scope.launch(Dispatchers.Main) { collectUnfilledMessages() }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        with(socketMessagesInteractor) {
            synchronized(handlers) {
                // Removing the last handler leaves socketClient.listener as it was.
                handlers.remove(this@BaseActivity2)
            }
        }
    }

    /**
     * Закрашиваем пространство системной навигации.
     */
    fun applyNavBarDivider() {
        // Any exception thrown while touching the window or views is swallowed without being
        // reported.
        runCatching {
            if (isAlive && !isInMultiWindowMode) {
                // Закрашиваем NavBar divider если такая возможность есть в SDK
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // On API 28 and up, the divider gets BlackDivider when allowed. Otherwise it
                    // takes the bar's own color, or transparent when there is no window.
                    window?.navigationBarDividerColor = if (isNavBarAllowed) {
                        getColor(R.color.BlackDivider)
                    } else {
                        window?.navigationBarColor ?: Color.TRANSPARENT
                    }
                } else {
                    // Below API 28 there is no divider attribute, so a shadow view in the content
                    // frame is used instead.
                    val view = findViewById<View>(android.R.id.content)
                    var shadow = view?.findViewById<View>(R.id.vNavBarShadow)

                    // Рисуем тень под системной панелью
                    if (isNavBarAllowed) {
                        // The shadow is inflated without attaching, added explicitly, and pinned
                        // to the bottom of the content frame.
                        if (shadow == null) {
                            shadow = LayoutInflater.from(this@BaseActivity2)
                                .inflate(R.layout.view_nav_bar_shadow, view as? ViewGroup, false)
                                .also { shadowView ->
                                    (view as? ViewGroup)?.addView(shadowView)
                                    (shadowView?.layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.BOTTOM
                                    shadowView?.requestLayout()
                                }
                        }

                        // When the window draws under the system bars, the shadow is lifted by the
                        // navigation bar height so it sits above the bar. If the dimen is not
                        // found, the id is 0 and the margin is 0.
                        if (window.attributes.flags and WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS != 0) {
                            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
                            val shadowHeight = if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
                            ViewUtils.setBottomMargin(shadow, shadowHeight)
                        } else {
                            ViewUtils.setBottomMargin(shadow, 0)
                        }
                        ViewUtils.show(shadow)
                    } else {
                        ViewUtils.hide(shadow)
                    }
                }
            }
        }
    }

    /**
     * Styling is allowed for every activity except AddressSearchActivity unless a subclass
     * overrides this.
     */
    open val isNavBarAllowed: Boolean
        get() = this !is AddressSearchActivity

    open fun onLoadFailed(e: Exception) {}

    final override val isAlive: Boolean
        get() = !isFinishing && !isDestroyed

    /**
     * Устанавливает view как корневую.
     */
    open fun setContentViewSafely(view: View): Boolean {
        // Returns true only when setContentView succeeded.
        val isSucceed = runCatching { setContentView(view) }
            .onFailure {
                reportError(this, it)
                // If versionChecked is already set, the activity finishes. Otherwise the flag is
                // set, tracking is stopped, and the app relaunches, so a later failure while the
                // flag stays set finishes instead of relaunching again.
                if (appLaunchManager.versionChecked) {
                    finish()
                } else {
                    appLaunchManager.versionChecked = true
                    TrackingService.stop(context)
                    relaunch(EntryFormatter(0))
                }
            }.isSuccess

        if (isSucceed) {
            // Styling runs only after the content view exists, because it looks up
            // android.R.id.content.
            applyNavBarDivider()
        }

        return isSucceed
    }
}
