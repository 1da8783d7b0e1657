/*
 * Runs one of several small actions, chosen by kind, on the single argument it is created with:
 * request marking, screen launches, progress and update UI on the main activity, logging, syncing,
 * and a few Boolean tests. create copies the kind, mapping anything outside 0..14 to 15, and
 * stores the value as argument. invoke calls create and then runs invokeSuspend once with a
 * successful Unit. No branch suspends, so the result is the branch's own value: Unit for side
 * effects, a Boolean for the tests and null for kind 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import unnamed.AppUtils
import unnamed.JointTripHost as JointTripInfoView
import kotlin.Result
import android.content.Intent
import android.widget.FrameLayout
import android.widget.Toast
import com.priravik.feature.inbox.ui.InboxActivity
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.main.getMainPresenter
import com.priravik.priravik.feature.services.tracking.TrackingService
import kotlin.coroutines.Continuation
import unnamed.SuspendLambdaBase as SuspendLambda
import unnamed.throwOnFailure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.launch

/** Suspend lambda whose body is selected by [kind]. */
class ActionSuspendLambda(
    arity: Int,
    val kind: Int,
    completion: Continuation<Any?>?
) : SuspendLambda(arity, completion), Function2<Any?, Any?, Any?> {
    /**
     * Set only by create from the value passed to invoke; each branch casts it to the type that
     * branch needs, so an argument of the wrong type throws ClassCastException.
     */
    var argument: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Example: kind 7 stays 7, while kind -1 or 20 becomes 15 and so takes the else branch,
        // the timestamp test.
        val lambda = ActionSuspendLambda(2, if (kind in 0..14) kind else 15, completion as Continuation<Any?>)
        lambda.argument = value
        return lambda
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val lambda = create(p1, p2 as Continuation<*>) as ActionSuspendLambda
        // Kind 0 runs the body but always answers null, whatever invokeSuspend returns.
        if (kind == 0) {
            lambda.invokeSuspend(Result.success(Unit))
            return null
        }
        return lambda.invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Any?): Any? {
        result.throwOnFailure()
        when (kind) {
            0 -> {
                val owner = argument as RequestOwner
                // Only requests whose attributes carry MARKER_KEY are reported to RequestMonitor;
                // other requests are passed over.
                if (owner.getCall().getRequest().getAttributes().getOrNull(RequestAttributes.MARKER_KEY) != null) {
                    RequestMonitor.onMarkedRequest()
                }
                return null
            }
            // True unless the argument is a SkippedValue.
            1 -> return argument !is SkippedValue
            2 -> {
                val view = argument as JointTripInfoView
                // The trip info is redrawn only while the activity is alive, so a late call on a
                // closed screen does nothing.
                if ((view as BaseActivity).isViewActive()) {
                    (view as JointTripInfoActivity).updateJointTripInfo()
                }
                return Unit
            }
            3 -> {
                val context = argument as MainActivityV2
                context.startActivity(MainIntents.createIntent(context, 268566528, null, null, null, 28))
                return Unit
            }
            4 -> {
                val activity = argument as MainActivityV2
                val viewModel = activity.getMainViewModel()
                // The work is launched in the view model's own scope on the main dispatcher and is
                // not awaited, so this branch returns at once.
                viewModel.getScope().launch(
                    Dispatchers.Main,
                    block = MainViewModelLambda(viewModel, activity, null, 8) as suspend CoroutineScope.() -> Unit
                )
                return Unit
            }
            5 -> {
                val activity = argument as MainActivityV2
                // The update is offered only when the tracking service is not running and the
                // screen is neither finishing nor destroyed; otherwise the update frame is hidden.
                if (!TrackingService.Companion.isRunning(activity) && activity.isViewActive()) {
                    // setUpdateAvailable enables the frame and shows it together, so a disabled
                    // frame means the update has not been shown yet. The first call shows the
                    // toast and enables the frame; a repeat call finds it enabled and stays
                    // silent.
                    if (!activity.binding.updateFrame.isEnabled) {
                        Toast.makeText(
                            activity.applicationContext,
                            activity.getStrings().getString(com.pyaterochka.client.R.string.update_downloaded),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    activity.setUpdateAvailable(true)
                } else {
                    activity.setUpdateAvailable(false)
                }
                return Unit
            }
            6 -> {
                val activity = argument as MainActivityV2
                activity.showProgress(activity.getStrings().getString(com.pyaterochka.client.R.string.SelectingCity))
                return Unit
            }
            7 -> {
                (argument as MainActivityV2).hideProgress()
                return Unit
            }
            8 -> {
                val context = argument as MainActivityV2
                context.startActivity(Intent(context, InboxActivity::class.java))
                return Unit
            }
            9 -> {
                val activity = argument as MainActivityV2
                // Tracks sNoCity with the main screen's tracker first, then opens the cities
                // screen.
                AppUtils.trackEvent("sNoCity", null, 6, activity.getAnalyticsHolder().tracker)
                activity.startActivity(CitiesIntents.createIntent(activity, null, false, false, 486))
                return Unit
            }
            10 -> {
                LogUtils.logWithValue("Error failed to fetch the remote configs: ", argument as String, "FirebaseSessions")
                return Unit
            }
            // True for every sharing command except START.
            11 -> return argument != SharingCommand.START
            // Kinds 12 and 13 behave the same way: they sync the given target.
            12, 13 -> {
                SyncTarget.sync(argument as SyncTarget)
                return Unit
            }
            else -> return (argument as TimestampEntry).source.getTimestamp() != -1L
        }
    }
}

/** Kind 9's names: the main screen's tracker holder and the cities screen's intent (ActivityHelpers' builder;
 * the mask is the defaults' bit set of the call, which the builder's own defaults cover). */
private fun MainActivityV2.getAnalyticsHolder() = baseActivityAnalytics
@Suppress("UNUSED_PARAMETER")
private object CitiesIntents {
    /**
     * Passes the first four arguments on to ActivityHelpers.createCitiesIntent.
     */
    fun createIntent(context: android.content.Context, highlightTop: String?, denyClose: Boolean, changeCity: Boolean, mask: Int) =
        ActivityHelpers.createCitiesIntent(context, highlightTop, denyClose, changeCity)
}

/** Kinds 3 and 10's names: the main screen's intent with [flags] (the mask's bits default the three
 * extras, as CitiesIntents' does), and a log line of [text] with [value] under [tag]. */
@Suppress("UNUSED_PARAMETER")
private object MainIntents {
    /**
     * Builds an explicit intent for MainActivityV2 and adds the given flags to it.
     */
    fun createIntent(context: android.content.Context, flags: Int, a: Any?, b: Any?, c: Any?, mask: Int) =
        Intent(context, MainActivityV2::class.java).addFlags(flags)
}
private object LogUtils {
    /**
     * Logs at warning level under tag, with value appended directly after text. For example, the
     * remote-config failure message is followed by the error string.
     */
    fun logWithValue(text: String, value: String, tag: String) = android.util.Log.w(tag, text + value)
}

/** Kind 2's reads: an activity is active while alive (BaseActivity2.isAlive), and the joint trip's info is
 * drawn again from the presenter's trip (renderTripInfo, as JointTripHost.refreshViews does). */
private fun BaseActivity.isViewActive() = isAlive
private fun JointTripInfoActivity.updateJointTripInfo() = renderTripInfo()

/** Kinds 4 and 5's reads: the main screen's view model and its scope (workScope: the attached one), an active
 * screen (alive, as BaseActivity2.isAlive), and the update flag, which enables and shows the update frame. */
private fun MainActivityV2.getMainViewModel() = getMainPresenter()
private fun MainScreenViewModel.getScope() = workScope()
/**
 * The activity counts as active while it is neither finishing nor destroyed.
 */
private fun MainActivityV2.isViewActive() = !isFinishing && !isDestroyed
/**
 * Enabled state and visibility always change together, which kind 5 relies on when it reads
 * isEnabled.
 */
private fun MainActivityV2.setUpdateAvailable(available: Boolean) {
    binding.updateFrame.isEnabled = available
    binding.updateFrame.visibility = if (available) android.view.View.VISIBLE else android.view.View.GONE
}
