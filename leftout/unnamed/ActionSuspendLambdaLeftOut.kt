/*
 * Kind 0 (a copy of an HTTP client's marked-request monitor) of
 * ActionSuspendLambda (1, 2, 3, 10 and 11 are back in it, s19/order-a; 12/13 and else, s20/order-a),
 * which nothing in the tree constructs (18:00 DECISION 2: NotificationStatusAction builds 6 and 7 only; their
 * types stand nowhere), moved here verbatim from invokeSuspend.
 * Left out of the build.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import unnamed.AppUtils as KtxUtils
import unnamed.JointTripHost as JointTripInfoView
import kotlin.Result
import android.content.Intent
import android.widget.FrameLayout
import android.widget.Toast
import com.priravik.feature.inbox.ui.InboxActivity
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.services.tracking.TrackingService
import kotlin.coroutines.Continuation
import unnamed.SuspendLambdaBase as SuspendLambda
import unnamed.throwOnFailure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.launch

            0 -> {
                val owner = argument as RequestOwner
                // Only requests carrying the marker attribute notify the monitor.
                if (owner.getCall().getRequest().getAttributes().getOrNull(RequestAttributes.MARKER_KEY) != null) {
                    RequestMonitor.onMarkedRequest()
                }
                return null
            }
// Kinds 4 and 5 (s7-order-b, DECISION 2): built by nothing either, and they name
// MainViewModelLambda and the update frame, which stand nowhere (2 and 3 are back, s19/order-a) (9, the no-city step, is back
// in ActionSuspendLambda, s17/order-b).
            4 -> {
                val activity = argument as MainActivityV2
                val viewModel = activity.getMainViewModel()
                viewModel.getScope().launch(
                    Dispatchers.Main,
                    block = MainViewModelLambda(viewModel, activity, null, 8) as suspend CoroutineScope.() -> Unit
                )
                return Unit
            }
            5 -> {
                val activity = argument as MainActivityV2
                // The update is flagged available only when tracking is not running and the
                // activity is active; otherwise the flag is cleared.
                if (!TrackingService.Companion.isRunning(activity) && activity.isViewActive()) {
                    // The toast shows only while the update frame is disabled.
                    if (!(activity.binding.updateFrame as FrameLayout).isEnabled) {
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
