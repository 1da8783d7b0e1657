/*
 * Routes callbacks from several unrelated listener interfaces to one stored target object, whose
 * expected type depends on the method called and, for onAction, on kind. The constructors set kind
 * and target, and each override casts target to the type it needs before forwarding the call.
 * onComplete turns a location-check Task into a value that resumes a waiting coroutine. onAction
 * chooses among a CPF form submit, an address pick, an identity confirm and a favourites add. The
 * private extensions at the end adapt those screens to the members the dispatcher reads.
 */
package unnamed

import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.resources.MaterialResources
import unnamed.CoroutineLauncher as CoroutineLaunch
import unnamed.CpfActivityHandler as CpfDialogAction
import unnamed.FusedLocationProviderImpl
import kotlin.Result
import kotlinx.coroutines.CancellableContinuation
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.textfield.TextInputEditText
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.cpf.CPFActivity
import com.priravik.priravik.feature.cpf.ConfirmIdentityActivity
import com.priravik.priravik.feature.delivery.DeliveryOptionsPanel
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.feature.main.favorites.AddFavoritePanel
import com.priravik.priravik.feature.main.favorites.FavoritesFragment
import com.priravik.priravik.feature.template.EditFavoriteAddressActivity
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.priravik.ui.fragments.BaseBottomSheetDialogFragment
import java.io.IOException
import java.io.InterruptedIOException
import java.net.NoRouteToHostException
import java.net.ProtocolException
import java.net.SocketException
import java.net.UnknownHostException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Arrays
import java.util.concurrent.atomic.AtomicBoolean
import javax.crypto.KeyAgreement
import javax.net.ssl.SSLException
import kotlin.collections.toList
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONException
import org.maplibre.android.http.NativeHttpRequest

/**
 * A single class implements every listener, so a callback whose target has the wrong type for it
 * fails with ClassCastException only when the callback runs.
 */
class TaggedDispatcher :
    SectionCallbacks,
    JointTripListener,
    OnCompleteListener<Any?>,
    OnSuccessListener<Any?>,
    ScrollStateListener,
    FavoriteOptionListener,
    FavoriteEditListener {

    // Selects which of the roles below this instance plays.
    @JvmField
    val kind: Int

    /**
     * Each constructor sets this field, and every method casts it at call time rather than storing
     * a typed reference.
     */
    @JvmField
    var target: Any? = null

    /**
     * The caller chooses kind here; onAction treats any value other than 9, 5 or 12 as the
     * favourites case.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * source is not kept: only the continuation is stored, and onComplete later resumes it.
     */
    constructor(source: FusedLocationProviderImpl, continuation: CancellableContinuation<Any?>) {
        kind = 20
        target = continuation
    }

    /**
     * The flag is wrapped in an AtomicBoolean and stored as target.
     */
    constructor(value: Boolean) {
        kind = 8
        target = AtomicBoolean(value)
    }

    /**
     * Every path resumes the continuation with a success value: null when the check passed, or a
     * LocationCheckFailure otherwise, so the waiting coroutine must inspect the returned type
     * instead of catching an exception.
     */
    override fun onComplete(task: Task<Any?>) {
        val continuation = target as CancellableContinuation<Any?>
        if (task.isSuccessful) {
            // A failure while resuming is turned into a check result instead of being thrown.
            val outcome: Result<Unit> = try {
                // A null value tells the waiting coroutine that the check passed.
                continuation.resumeWith(Result.success(null))
                Result.success(Unit)
            } catch (p02: Throwable) {
                Result.failure(p02)
            }
            val error = outcome.exceptionOrNull()
            if (error != null) {
                // For a successful task, task.exception is null, so this branch wraps the fallback
                // message marked 1; the thrown ApiException is kept as the second argument only
                // when its status code is 6.
                if (error is ApiException && error.statusCode == 6) {
                    continuation.resumeWith(
                        Result.success(
                            LocationCheckFailure(
                                task.exception ?: Exception("FusedLocationProvider: Check failed [1]"),
                                error
                            )
                        )
                    )
                } else {
                    continuation.resumeWith(
                        Result.success(
                            LocationCheckFailure(
                                task.exception ?: Exception("FusedLocationProvider: Check failed [2]"),
                                null
                            )
                        )
                    )
                }
            }
            return
        }
        // For a failed task, both arguments come from task.exception; when it is null, the first
        // becomes the fallback message marked 3 and the second stays null.
        val failure = LocationCheckFailure(
            task.exception ?: Exception("FusedLocationProvider: Check failed [3]"),
            task.exception
        )
        continuation.resumeWith(Result.success(failure))
    }

    // A task's success listener over a function (SuspendCaseLambdaLeftOut 11's TaskListenerAdapter(onSuccess, 22)); ResultConsumer is that Function1.
    override fun onSuccess(p0: Any?) {
        // target must be a one-argument function; the task's result is passed to it and whatever
        // it returns is discarded.
        val handler = target as Function1<Any?, *>
        handler.invoke(p0)
    }

    /**
     * This and the next two overrides do nothing; they exist only to satisfy ScrollStateListener.
     */
    override fun onStateChanged(state: Int) {}

    override fun onPositionSelected(position: Int) {}

    override fun onOffsetChanged(position: Int, offset: Float) {}

    fun refresh() {
        val controller = target as AnchoredController
        controller.anchor.refresh()
    }

    /**
     * When option.id is null, nothing is recorded; otherwise the option is stored in the panel
     * view model's selectedOptions under the id converted to Int.
     */
    override fun onFavoriteSelected(option: DeliveryOptionItem) {
        val panel = target as DeliveryOptionsPanel
        val viewModel = panel.viewModel()
        option.id?.let { optionId ->
            viewModel.selectedOptions.put(optionId.toInt(), option)
        }
    }

    /**
     * Only value reaches FavoriteSaveBlock; index, value2 and value3 are not used.
     */
    override fun onFavoriteEdited(index: Int, value: String?, value2: String?, value3: String?) {
        val activity = target as EditFavoriteAddressActivity
        CoroutineLaunch.launch(activity, null, null, FavoriteSaveBlock(activity, value, null, 0), 3)
    }

    // The name form's submit (kind 26: JointTripInfoDialogLambda's FioPanel): the confirm coroutine (JointTripAction) on the screen's presenter.
    override fun onJointTripAction(value: String?, value2: String?, value3: String?, flag: Boolean) {
        val activity = target as JointTripInfoActivity
        JointTripUtils.prepare(activity)
        val viewModel = activity.viewModel()
        // value2 is passed before value, so JointTripAction receives the first two strings in the
        // opposite order to this method's parameters.
        viewModel.launch(viewModel.ioContext(), JointTripAction(viewModel, value2, value, value3, flag, null))
    }

    /**
     * i10 is ignored; the branch comes from kind alone.
     */
    override fun onAction(i10: Int) {
        when (kind) {
            9 -> {
                val activity = target as CPFActivity
                AppUtils.trackEvent("bConfirmCPFBtn", null, 6, activity.analyticsHolder().tracker)
                val binding = activity.binding
                // A null binding fails with the same exception Kotlin throws for an uninitialised
                // lateinit property; the check is repeated before each field is read.
                if (binding == null) {
                    throw UninitializedPropertyAccessException("lateinit property binding has not been initialized")
                }
                val cpfValue =
                    (binding.cpfInput as TextInputEditText).text.toString()
                val binding2 = activity.binding
                if (binding2 == null) {
                    throw UninitializedPropertyAccessException("lateinit property binding has not been initialized")
                }
                val birthValue =
                    (binding2.birthInput as TextInputEditText).text.toString()
                // The decision uses isBlank, but the analytics flags use isEmpty: a CPF of "  "
                // opens the snackbar yet is logged as "cpf" to "0".
                if (cpfValue.isBlank() || birthValue.isBlank()) {
                    val ad = activity.analyticsHolder().tracker
                    val args = linkedMapOf(
                        "cpf" to if (cpfValue.isEmpty()) "1" else "0",
                        "birth" to if (birthValue.isNotEmpty()) "0" else "1"
                    )
                    ad.track(
                        AnalyticsEvent(4, "cConfirmCPFFieldEmpty", args)
                    )
                    // With a field missing, no request is sent, and a snackbar built by
                    // CpfDialogAction is shown instead.
                    activity.runAction(CpfDialogAction(activity, 3))
                } else {
                    val cj = activity.viewModel()
                    // The loading flag is raised before the submit coroutine is launched, so the
                    // screen reflects it while CpfSubmitBlock runs.
                    cj.loading.update(true)
                    CoroutineLaunch.launch(
                        cj,
                        null,
                        null,
                        CpfSubmitBlock(cj, cpfValue, birthValue, null, 6),
                        3
                    )
                }
            }

            5 -> {
                val address: AddressSearchActivity = target as AddressSearchActivity
                val inputAddress = address.viewModel().selectedAddress
                // When no address is selected, the tap does nothing at all: no analytics event and
                // no navigation.
                if (inputAddress != null) {
                    val trips = address.analytics()
                    val addressModel = address.viewModel().state().value as SearchState
                    trips.trackSelection(inputAddress)
                    // In search mode the last query and its results are logged as well; when
                    // lastSearch is null, the query becomes "" and the list is empty.
                    if (address.searchMode) {
                        val nearbyTrips = address.viewModel().lastSearch
                        val destination = address.analytics()
                        val strSequence = nearbyTrips?.first ?: ""
                        val second = nearbyTrips?.second
                        val copiedList = second?.let { it.toList() }
                        val mapParam = copiedList
                            ?: emptyList()
                        destination.trackSearch(inputAddress, address.viewModel().searchType(), strSequence, mapParam)
                    }
                    // The address opens only after both analytics calls have been made.
                    address.openAddress(inputAddress, null)
                }
            }
            12 -> {
                val activity = target as ConfirmIdentityActivity
                val ad = activity.analyticsHolder().tracker
                ad.track(AnalyticsEvent(6, "bConfirmChooseCard", null))
                // The event is tracked before ConfirmIdentityBlock is launched on the activity.
                CoroutineLaunch.launch(activity, null, null, ConfirmIdentityBlock(activity, null, 14), 3)
            }

            else -> {
                val fragment = target as FavoritesFragment
                val presenter = fragment.presenter()
                val analyticsManager = presenter.analytics
                // The singleton map carries one entry, "uid", with the account's user id.
                val value = java.util.Collections.singletonMap(
                    "uid",
                    presenter.account.userId()
                )
                analyticsManager.track(AnalyticsEvent(4, "bAddTemplate", value))

                val panel: BaseBottomSheetDialogFragment = AddFavoritePanel()
                val childFragmentManager = fragment.childFragmentManager
                // The panel is shown through the fragment's child manager under the tag
                // "AddFavoritePanel".
                panel.show(childFragmentManager, "AddFavoritePanel")
            }
        }
    }

    /**
     * The submit result is turned into a value rather than thrown: Success(Unit) or FailureResult.
     */
    suspend fun sendRouteRequest(
        code: Int,
        requestId: Long
    ): Any? {
        val service = target as RouteCodeService
        // An unknown requestId yields a FailureResult holding an Exception with no message, and
        // nothing is submitted.
        val route = service.findRoute(requestId) as RouteCodeInfo? ?: return FailureResult(Exception())

        val id = route.routeId()
        val token = route.routeToken()
        // The code is sent as text with an empty second field; for example, 4821 becomes
        // SubmitBody("4821", "").
        val body = SubmitBody(code.toString(), "")
        val response = service.submit(id, token, body) as SuccessMessageResponse?
        return if (response != null && response.success) {
            Success(Unit)
        } else {
            // A null response and a response with success set to false both land here; for a null
            // response, the exception message is null.
            FailureResult(Exception(response?.message))
        }
    }
}

/** FavoritesFragment names its add-template button callback so (kind 17, onAction's FavoritesFragment case). */
typealias AddButtonCallbacks = TaggedDispatcher

/** The CPF screen's parts under the names onAction 9 reads: etCpf/etDate, its analytics, snackbar and view model. */
private val ActivityCpfBinding.cpfInput get() = helper
/**
 * birthInput maps to the binding's cache field; onAction casts it to TextInputEditText to read the
 * birth date.
 */
private val ActivityCpfBinding.birthInput get() = cache
private fun CPFActivity.analyticsHolder() = analytics
private fun CPFActivity.runAction(body: (SnackDatasetBuilder) -> Unit) = showSnackbar(body)
/**
 * ViewModelProvider returns the same view model for the activity on each call, but the also block
 * assigns a new CpfIdentityService on every call; applicationContext must implement
 * ComponentHolder, or the cast throws.
 */
private fun CPFActivity.viewModel() = androidx.lifecycle.ViewModelProvider(this)[DriverInfoViewModel::class.java].also {
    val component = (applicationContext as ComponentHolder).getComponent() as AppComponent
    it.identityService = CpfIdentityService(component.apiClientProvider.get(), component.requestContextProvider.get(),
        component.cityDataSourceProvider.get())
}
/**
 * Setting value on a MutableStateFlow notifies collectors only when the new value differs from the
 * current one.
 */
private fun kotlinx.coroutines.flow.MutableStateFlow<Boolean>.update(value: Boolean) { this.value = value }
private fun ConfirmIdentityActivity.analyticsHolder() = analytics

/** The favourites screen's add-button case (onAction's else): the analytics tracker and the user's account it logs under. */
private class FavoritesPresenter(val analytics: AnalyticsTracker, val account: AppInfoProvider)

/**
 * A new FavoritesPresenter is built on each call; buildConfiguration serves as the account whose
 * userId is logged.
 */
private fun FavoritesFragment.presenter() = FavoritesPresenter(favoritesAnalytics.tracker, buildConfiguration)

/** Kind 20's check result: the location check's failure with its resolvable cause, as SuspendCaseLambda 1 reads it. */
private typealias LocationCheckFailure = LocationError

/** The page-scroll listener whose three callbacks TaggedDispatcher leaves empty (written from its overrides; no pager of the build registers one). */
interface ScrollStateListener {
    fun onStateChanged(state: Int)
    fun onPositionSelected(position: Int)
    fun onOffsetChanged(position: Int, offset: Float)
}

/** What refresh reads (written from its lines): a holder of an anchor that refreshes; no built class holds one. */
interface AnchoredController {
    /**
     * refresh reads this property and calls refresh on the anchor it returns.
     */
    val anchor: RefreshAnchor
}

interface RefreshAnchor {
    fun refresh()
}

/** onFavoriteSelected's delivery panel reads its view model under this name. */
private fun DeliveryOptionsPanel.viewModel() = viewModel
