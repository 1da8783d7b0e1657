package unnamed

import android.content.Context
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.priravik.priravik.feature.route.EditRoutePanel
import kotlinx.coroutines.CoroutineScope

/*
 * The names KasproRegisterCoroutine's helpers read, written plainly from their lines (nothing in the tree
 * calls the helpers): the wallet-register banner's holder (its kaspro analytics and the register info's load), its
 * navigator and click, and the route editor's confirm callbacks.
 */
interface ViewHolderWrapper {
    /** The kaspro screens' analytics (TaggedHolder tag 18). */
    val eventTracker: Any?

    /** Success(KasproRegisterInfo) or a failure. */
    suspend fun loadRegisterInfo(): Any?
}

interface KasproRegisterNavigator {
    fun openRegister(context: Context)
}

class KasproRegisterInfo(@JvmField val description: String?, @JvmField val buttonText: String?)

/** The banner's click (kind 1): the wallet registration opens. */
class KasproClickListener(
    private val holder: ViewHolderWrapper,
    private val navigator: KasproRegisterNavigator,
    private val context: Context,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) = navigator.openRegister(context)
}

fun logCoroutineError(scope: CoroutineScope, e: Throwable) {
    Log.w("Coroutine", "$scope failed", e)
}

/** No first-commit line sets a confirm message for a route change: the action runs at once (showAlertOrRun). */
fun RouteViewModel.getConfirmMessage(): CharSequence? = null
fun RouteViewModel.getPointsCount(): LiveData<Int> = pointsCount
fun RouteViewModel.createEditRoutePanel() = EditRoutePanel()

interface RouteNavigator {
    fun onRouteConfirmed(activity: FragmentActivity, point: RoutePoint?, label: String?)
}

interface RouteScreenCallbacks {
    fun onEditRouteRequested()
}

/** The confirmed route change: the point (or the labelled place) goes to the navigator. */
class RouteAlertCallback private constructor(
    private val activity: FragmentActivity,
    private val point: RoutePoint?,
    private val navigator: RouteNavigator,
    private val label: String?
) : () -> Unit {
    constructor(scope: CoroutineScope, viewModel: RouteViewModel, activity: FragmentActivity, point: RoutePoint,
                navigator: RouteNavigator, callbacks: RouteScreenCallbacks) : this(activity, point, navigator, null)
    constructor(scope: CoroutineScope, viewModel: RouteViewModel, activity: FragmentActivity, navigator: RouteNavigator,
                callbacks: RouteScreenCallbacks, label: String) : this(activity, null, navigator, label)

    override fun invoke() = navigator.onRouteConfirmed(activity, point, label)
}

@Suppress("FunctionName", "UNUSED_PARAMETER")
fun RouteAlertAction(scope: CoroutineScope, viewModel: RouteViewModel, activity: FragmentActivity, navigator: RouteNavigator,
                     callbacks: RouteScreenCallbacks, kind: Int): () -> Unit = { navigator.onRouteConfirmed(activity, null, null) }
