/*
 * Shows or withdraws a VPN warning dialog on the current activity. The constructor wires status
 * flows through AndroidUtils.buildFlow and registers an activity tracker on the Application.
 * updateWarning and stop then launch coroutines on the given scope and dispatcher. Each cancels
 * the previous session job before starting a new one, so only one runs at a time. Errors in both
 * are logged and never thrown.
 */
package unnamed;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScope;
import android.app.Application;
import android.content.Context;

import com.priravik.feature.dialog.ui.AlertDialogFragment;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class VpnStateHandler {

    public final LazyValue2 viewModelLazy;
    public final LazyValue2 warningHandlerLazy;
    public final LazyValue2 policyResolverLazy;
    public final LocationSource errorFlow;
    public final LocationSource connectionFlow;
    public final CoroutineScope scope;
    public final LocationSource statusFlow;
    public final kotlin.coroutines.CoroutineContext dispatcher;
    /**
     * Starts at -1, while attemptCount starts at 0 and gates the soft dialog under policy 1.
     */
    public final AtomicInteger stateCounter;
    public final AtomicInteger attemptCount;
    public final AtomicBoolean started;
    public final LocationSource warningFlow;
    public final LifecycleObserver2 lifecycleCallbacks;
    /**
     * Held weakly so this handler does not keep an activity alive; volatile so a write on one
     * thread is seen by readers on another.
     */
    public volatile WeakReference activityRef;
    public Job pollingJob;
    public Job sessionJob;

    public VpnStateHandler(kotlin.coroutines.CoroutineContext dispatcher, CoroutineScope scope, LocationSource connectionFlow, LocationSource warningFlow, LocationSource errorFlow, LocationSource statusFlow, Context context) {
        super();
        this.scope = scope;
        this.dispatcher = dispatcher;
        this.connectionFlow = connectionFlow;
        this.warningFlow = warningFlow;
        this.errorFlow = errorFlow;
        this.statusFlow = statusFlow;
        LazyValue2 dispatchersLazy = LazyFactory.lazy(new VpnStateLazyInit(this, 0));
        this.viewModelLazy = LazyFactory.lazy(new VpnStateLazyInit(this, 1));
        this.warningHandlerLazy = LazyFactory.lazy(new VpnStateLazyInit(this, 2));
        this.policyResolverLazy = LazyFactory.lazy(new VpnStateLazyInit(this, 3));
        this.started = new AtomicBoolean(false);
        this.stateCounter = new AtomicInteger(-1);
        this.attemptCount = new AtomicInteger(0);
        ActivityLifecycleTracker activityCallbacks = new ActivityLifecycleTracker(this);
        this.lifecycleCallbacks = new LifecycleObserver2(this, 1);
        Application application = null;
        // Forces dispatchersLazy immediately, so the dispatchers are created during construction,
        // unlike the other lazy values.
        AndroidUtils.buildFlow((CoroutineDispatchers) dispatchersLazy.getValue(), this.scope, new VpnStatusCollector(this, null, 0), new VpnStatusCollector(this, null, 2), new VpnStatusCollector(this, null, 1));

        Context applicationContext = context.getApplicationContext();
        // Only an Application context can take the activity callbacks; any other context skips
        // registration without error.
        if (applicationContext instanceof Application) {
            application = (Application) applicationContext;
        }
        if (application != null) {
            application.registerActivityLifecycleCallbacks(activityCallbacks);
        }
    }

    public final void updateWarning(boolean showWarning) {
        try {
            WeakReference activityRef = this.activityRef;
            androidx.fragment.app.FragmentActivity activity = activityRef != null ? (androidx.fragment.app.FragmentActivity) activityRef.get() : null;
            // The policy is resolved on every call, so a changed policy takes effect without
            // recreating the handler.
            int policy = ((VpnPolicyResolver) this.policyResolverLazy.getValue()).resolveVpnCheckPolicy();
            if (!showWarning) {
                Job sessionJob = this.sessionJob;
                if (sessionJob != null) {
                    sessionJob.cancel(null);
                }
                // Hiding launches the block even when the activity reference is empty, in which
                // case it passes null.
                this.sessionJob = CoroutineLauncher.launch(this.scope, this.dispatcher, null, new TripSuspendTask(activity, null, 26), 2);
            } else {
                Object dialog = null;
                // Any other policy value never builds a dialog, so showing does nothing for it.
                if (policy == 1 || policy == 2) {
                    try {
                        VpnHardModeNotifier vm = (VpnHardModeNotifier) this.warningHandlerLazy.getValue();
                        DialogActionWrapper actionCallback = new DialogActionWrapper(() -> kotlin.Unit.INSTANCE, 11);
                        // The fragment and its lifecycle observer are created before the policy 1
                        // check. Under policy 1 with a nonzero attemptCount, they are built and
                        // then dropped.
                        AlertDialogFragment fragment = DialogFactory.create(new ComponentHostOps(4, vm, actionCallback));
                        fragment.getLifecycle().addObserver(new VpnDialogTracker(vm, "vpn_warning_soft", fragment));
                        // With policy 1 the dialog is only shown while no attempt has been counted
                        if (policy == 2 || this.attemptCount.get() == 0) {
                            dialog = fragment;
                        }
                    } catch (Throwable th) {
                        AppLog.logError(this, th);
                    }
                }
                // Without a live activity or a chosen dialog, nothing is launched and any running
                // session job keeps going.
                if (activity != null && dialog != null) {
                    Job sessionJob = this.sessionJob;
                    if (sessionJob != null) {
                        sessionJob.cancel(null);
                    }
                    this.sessionJob = CoroutineLauncher.launch(this.scope, this.dispatcher, null, new SideEffectSuspendLambda(activity, (androidx.fragment.app.DialogFragment) dialog, null, 15), 2);
                }
            }
        } catch (Throwable th) {
            AppLog.logError(this, th);
        }
    }

    public final void stop() {
        try {
            // compareAndSet makes stop act once per started period; a second call, or a call
            // before starting, does nothing.
            if (this.started.compareAndSet(true, false)) {
                androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().removeObserver(this.lifecycleCallbacks);
                Job pollingJob = this.pollingJob;
                if (pollingJob != null) {
                    pollingJob.cancel(null);
                }
                this.pollingJob = null;
                Job sessionJob = this.sessionJob;
                if (sessionJob != null) {
                    sessionJob.cancel(null);
                }
                this.sessionJob = null;
                WeakReference activityRef = this.activityRef;
                // Read before activityRef is cleared below, so the final block still receives the
                // activity.
                androidx.fragment.app.FragmentActivity currentActivity = activityRef != null ? (androidx.fragment.app.FragmentActivity) activityRef.get() : null;
                Job previousJob = this.sessionJob;
                if (previousJob != null) {
                    previousJob.cancel(null);
                }
                // Launches the same block that updateWarning uses when it hides the warning.
                this.sessionJob = CoroutineLauncher.launch(this.scope, this.dispatcher, null, new TripSuspendTask(currentActivity, null, 26), 2);
                this.activityRef = null;
            }
        } catch (Throwable th) {
            AppLog.logError(this, th);
        }
    }
}
