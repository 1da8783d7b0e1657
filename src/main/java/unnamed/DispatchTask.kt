/*
 * Bundles many unrelated small actions into one callable object: the constructor stores a numeric
 * kind and two untyped values, and invoke switches on the kind, casts both values to the types
 * that branch expects, and runs it. Secondary constructors fix the kind for three cases and keep
 * only the values that action reads. Branches can create new instances: the settings branch queues
 * one with kind 8 to finish its work. A kind paired with values of the wrong types fails with a
 * cast exception at invoke, and any kind not listed does nothing (the kinds nothing builds stand
 * in DispatchTaskLeftOut.kt).
 */
package unnamed

import kotlinx.coroutines.Job
import android.content.Context
import kotlin.coroutines.CoroutineContext
import androidx.lifecycle.lifecycleScope
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.main.trips.TripsFragment
import kotlinx.coroutines.GlobalScope
import android.content.SharedPreferences
import android.view.View
import com.google.android.material.imageview.ShapeableImageView
import com.priravik.priravik.exceptions.RegionNotAvailableException
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.feature.splash.SplashScreen
import unnamed.OrderMapFragment
import unnamed.OrderStateStoreImpl
import unnamed.PaymentMethodModel
import unnamed.RequiredProfileFragment
import unnamed.InputFieldDataset
import com.priravik.feature.menu.ui.BannerView
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.feature.trip.call.CallMethodsPanel
import com.priravik.priravik.ui.fragments.BottomSheetListDialogFragment

/** The menu banner's shown callback (ScreenStateHandler 12: MenuFragment.onBannerShow). */
typealias BannerCallback = () -> Any?

/** Case 23's names: the sign-up screen's analytics, and the photo field (the camera request) and its type. */
private fun RequiredProfileFragment.analytics() = profileAnalytics
private val InputFieldDataset.mode get() = item
private val InputFieldItem.kind get() = type

/** Case 9's name for the joint trip screen's own test (its clicks pass while it is not finishing). */
private fun JointTripInfoActivity.isScreenActive() = isClickAllowed()

/** Runs one of several small actions, selected by [kind], on the two captured values. */
class DispatchTask(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Function0<Any?> {
    override fun invoke(): Any? {
        // Each branch casts the captured values to what it expects and returns Unit unless it
        // produces a value.
        when (kind) {
            0 -> {
                val banner = first as BannerView
                val onShown = second as BannerCallback
                // The banner is made visible before the callback runs, so the callback runs with
                // the banner already shown.
                banner.setVisibility(View.VISIBLE)
                onShown.invoke()
                return Unit
            }
            2 -> {
                val panel: BottomSheetListDialogFragment = first as CallMethodsPanel
                val message = second as String
                // Shows the message in the empty-state view and hides both the list and the
                // footer, leaving only the message visible.
                panel.emptyItems.text = message
                panel.emptyItems.visibility = View.VISIBLE
                panel.itemsView().visibility = View.GONE
                panel.footerView().visibility = View.GONE
                return Unit
            }
            9 -> {
                val activity = first as JointTripInfoActivity
                val onDone = second as Function0<*>?
                if (activity.isScreenActive()) {
                    if (onDone != null) {
                        onDone.invoke()
                    } else {
                        activity.hideProgress()
                    }
                }
                return Unit
            }
            15 -> {
                val dialog = first as OrderMapFragment
                val throwable = second as Throwable
                dialog.dialogAnalytics.track(RegionUnavailableDialogEvent.EVENT)
                // The throwable must be a RegionNotAvailableException; anything else fails this
                // cast after the analytics event is already tracked.
                ContactLauncher.open(dialog.requireContext(), (throwable as RegionNotAvailableException).contact)
                return Unit
            }
            16 -> {
                val panel3 = first as OrderPanelFragment
                val view = second as ShapeableImageView
                // Returns true only when the icon state has a value and the view is not both
                // visible and non-transparent. Example: state set and view GONE gives true; state
                // set, VISIBLE at alpha 0.5 gives false; VISIBLE at alpha 0 gives true; state null
                // gives false.
                return if (panel3.orderViewModel.orderItem.value == null || view.getVisibility() == View.VISIBLE && view.getAlpha() != 0.0f) {
                    false
                } else {
                    true
                }
            }
            17 -> {
                val ou5Panel = first as OrderStateStoreImpl
                // Kinds 17 to 19 each overwrite one callback slot on the same owner, replacing
                // whatever was there.
                ou5Panel.callbacks.panelCallback = second as PaymentMethodModel?
                return Unit
            }
            18 -> {
                val ou5Confirm = first as OrderStateStoreImpl
                ou5Confirm.callbacks.confirmCallback = second as SelectedInfo?
                return Unit
            }
            19 -> {
                val ou5State = first as OrderStateStoreImpl
                ou5State.callbacks.stateCallback = second as DeliveryInfo
                return Unit
            }
            20 -> {
                val orderPanel = first as OrderServiceFragment
                val view = second as ShapeableImageView
                // Same test as kind 16, for the order service screen.
                return if (orderPanel.paymentViewModel.paymentMethod.value == null || view.getVisibility() == View.VISIBLE && view.getAlpha() != 0.0f) {
                    false
                } else {
                    true
                }
            }
            23 -> {
                val bonusFragment = first as RequiredProfileFragment
                val item = second as InputFieldDataset
                val analytics = bonusFragment.analytics()
                // type is the string form of the camera request mode's kind.
                val type = item.mode.kind.toString()
                analytics.tracker.track(AnalyticsEvent(4, "bCompleteSignUpCameraOpen", HashCombiner.mapOfEntry("type", type)))
                return Unit
            }
            25 -> {
                // Mode 0 is Context.MODE_PRIVATE, so the file is private to this app.
                val preferences: SharedPreferences = (first as Context).getSharedPreferences(second as String, 0)
                return preferences
            }
            27 -> {
                val jobHolder = first as ValueHolder
                val fragment = second as SplashScreen
                // A null job is allowed; the splash goes on, past the VPN check, whether or not a job was cancelled.
                val job = jobHolder.value as Job?
                job?.cancel(null)
                fragment.checkVpnAndContinue(true)
                return Unit
            }
            11 -> {
                val activity = first as LoginActivity
                val other = second as LoginActivity
                // Launches a coroutine on the activity whose block gets both activity values, and
                // returns what Coroutines.launch returns.
                return CoroutineLauncher.launchDefault(activity.lifecycleScope, null, null, SuspendBlockVersion2(activity, other, null, 0), 3)
            }
            14 -> {
                val context = first as CoroutineContext
                val source = second as ResultSource
                // Starts the block asynchronously in the app-wide scope with the given context and
                // returns its deferred result.
                return CoroutineLauncher.startAsync(GlobalScope, context, SuspendBlockVersion2(source, null, 25), 2)
            }
            21 -> {
                val cancelDialog = first as ReasonDialog
                val value = second as Pair<*, *>
                cancelDialog.defaultDialogAnalytics.track(ReasonDialogEvent.EVENT)
                // The event is tracked first, then the pair's two parts are passed separately to
                // select.
                cancelDialog.viewModel().select(value.first, value.second)
                return Unit
            }
            26 -> {
                val login = first as SplashScreen
                val url = second as String
                // This tracking call is outside the try, so its failure is not caught; failures
                // after it post action 3.
                login.dialogAnalytics().track(OperatorDialogEvent.EVENT)
                try {
                    val analytics = login.analytics()
                    val simpleName = OperatorCallDialog::class.java.simpleName
                    analytics.tracker.track(AnalyticsEvent(4, "bOperator", mapOf(Pair("p", simpleName), Pair("type", "dialog"))))
                    // A failed result from opening the contact posts action 2, while a thrown
                    // exception posts action 3 instead.
                    if (ContactLauncher.open(login, url).exceptionOrNull() != null) {
                        login.postAction(SplashAction(login, 2))
                    }
                } catch (th: Throwable) {
                    login.postAction(SplashAction(login, 3))
                }
                return Unit
            }
            28 -> {
                val fragment2 = first as TripsFragment
                val detail = second as TripInfo?
                fragment2.defaultDialogAnalytics.track(TripsDialogEvent.EVENT)
                // The event is tracked even when detail is null; only a non-null detail launches
                // the coroutine.
                if (detail != null) {
                    CoroutineLauncher.launchDefault(fragment2.lifecycleScope, null, null, TripsSuspendBlock(fragment2, detail, null, 29), 3)
                }
                return Unit
            }
            else -> return Unit
        }
    }
}

/*
 * Kinds 11, 14, 21, 26 and 28 (back from DispatchTaskLeftOut): the splash screen's dialog analytics and its
 * tracker are its screen analytics' tracker.
 */
private fun SplashScreen.dialogAnalytics() = DialogAnalytics(splashScreenAnalytics.analytics)
private fun SplashScreen.analytics() = DialogAnalytics(splashScreenAnalytics.analytics)
