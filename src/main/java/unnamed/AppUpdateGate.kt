/*
 * Decides whether the in-app update screen may be shown, and opens it. shouldShowUpdate passes
 * only if three checks pass in order: the two checks given to CheckRedirectUseCase.checkAll, a
 * foreground activity that is neither the splash nor the driver-confirmation screen, and no loaded
 * OrderStatus trip with a driver set or in a waiting state. openAppUpdate registers the gate's
 * UpdateChecker with the repository, then starts AppUpdateActivity in a new task with the redirect
 * extra set to true.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.priravik.feature.app_update.AppUpdateActivity
import com.priravik.priravik.feature.confirm_driver.ConfirmDriverActivity
import com.priravik.priravik.feature.splash.SplashScreen
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import unnamed.CheckRedirectUseCase

class AppUpdateGate(
    val currentState: CheckRedirectUseCase,
    val provider: OrderRepository,
    parentCoroutineContext: CoroutineScope,
    mainCoroutineContext: kotlin.coroutines.CoroutineContext,
    val activeActivityProvider: ScopedStateHolder,
    val context: Context,
) {

    /**
     * Built with the gate itself as its last argument; openAppUpdate hands this same instance to
     * provider.register.
     */
    val updateChecker: UpdateChecker =
        UpdateChecker(
            parentCoroutineContext,
            mainCoroutineContext,
            activeActivityProvider,
            this
        )

    /** The stored redirect flag AppUpdateRedirectLambda clears: the app's preferences, under [redirectKey]. */
    val preferences: PreferenceStore
        get() = ((context.applicationContext as ComponentHolder).getComponent() as AppComponent).appPreferencesProvider.get()
    val redirectKey = "redirect_to_local"

    // isn't allowed during splash or driver confirmation screen
    suspend fun isUpdateAllowed(): Boolean {
        // Suspends until the state yields its first value. A null reference, or one whose activity
        // has been cleared, leaves activity null, and then the update is allowed.
        val reference = FlowUtils.awaitFirst(activeActivityProvider.currentState()) as WeakReference<*>?
        val activity = reference?.get() as Activity?
        return !(activity is SplashScreen || activity is ConfirmDriverActivity)
    }

    /**
     * The checks run cheapest first, so loadTrips is reached only after the permission check and
     * the activity check have both passed.
     */
    suspend fun shouldShowUpdate(): Boolean {
        val wariness1 = IndexedLambda(14)
        val wariness2 = IndexedLambda(15)
        val arePermissionsSatisfied =
            currentState.checkAll(wariness1, wariness2)

        if (!arePermissionsSatisfied)
            return false
        if (!isUpdateAllowed())
            return false

        val hasPendingInstall = hasPendingInstall(provider.loadTrips())

        return !hasPendingInstall
    }

    suspend fun openAppUpdate() {
        // The checker is registered before the activity starts. FLAG_ACTIVITY_NEW_TASK is needed
        // because context may not be an Activity.
        provider.register(updateChecker)
        context.startActivity(
            Intent(context, AppUpdateActivity::class.java)
                .putExtra("EXTRA_REDIRECT_TO_LOCAL", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    companion object {
        @JvmStatic
        fun hasPendingInstall(orders: List<Trip>): Boolean {
            // Only OrderStatus entries count, and other Trip kinds are ignored. An empty list, or
            // one with no OrderStatus, gives false. For example, a single OrderStatus with
            // isWaitingForClient set gives true, and shouldShowUpdate then returns false.
            val activeOrders = orders.filterIsInstance<OrderStatus>()
            if (activeOrders.isEmpty()) {
                return false
            }
            return activeOrders.any {
                it.isDriverOrCourierSet || it.isDriverSetPre || it.isDriverWaitStatus() || it.isWaitingState() || it.isWaitingForClient
            }
        }
    }
}

/** AppUpdateRedirectLambda's write of the redirect flag. */
fun PreferenceStore.putBoolean(key: String, value: Boolean) = put(PreferenceKey(key), value)
