/*
 * The default of MainActivityClickListener.onClick (the update banner's click), moved here verbatim:
 * it starts the store's in-app update through the RuStore update SDK's internals
 * (UpdateManager's listeners, eventFactory and starterLazy, UpdateStarter, StartRequest, StartStep,
 * TaskOperator, Schedulers ...), which the registry doesn't serve, and the main screen holds no update
 * banner (animateUpdateBanner) nor an AppUpdateController with a manager or listener. Kind 0, the
 * cities button, is in MainActivityClickListener. Left out of the build.
 */
package unnamed;

import android.view.View;

import com.priravik.priravik.feature.main.MainActivityV2;
import com.priravik.priravik.feature.services.tracking.TrackingService;

import ru.rustore.sdk.appupdate.model.AppUpdateOptions;

final class MainActivityClickListenerLeftOut {
    public final void onClick(View view) {
        int i = this.variant;
        MainActivityV2 activity = this.activity;
        switch (i) {
            default:
                int i4 = MainActivityV2.DEFAULT_ZERO;
                activity.animateUpdateBanner(false);
                // No update starts while the tracking service is running, but the banner is
                // already hidden.
                if (TrackingService.Companion.isRunning(activity)) {
                    return;
                }
                AppUpdateController controller = activity.getMainPresenter().updateController;
                controller.getClass();
                LazyValue2 managerLazy = controller.managerLazy;
                // Skips the start when an update is already in progress for this controller.
                if (controller.inProgress.get()) {
                    return;
                }
                UpdateManager manager = (UpdateManager) managerLazy.getValue();
                UpdateListener listener = controller.listener;
                manager.getClass();
                listener.getClass();
                // The controller's listener is removed from the manager before the new update
                // begins.
                manager.listeners.remove(listener);
                UpdateManager manager2 = (UpdateManager) managerLazy.getValue();
                // Requests update type 0, and that same type goes into the analytics parameters.
                AppUpdateOptions options = new AppUpdateOptions.Builder().appUpdateType(0).build();
                manager2.getClass();
                options.getClass();
                int appUpdateType = options.getAppUpdateType();
                UpdateEventFactory eventFactory = manager2.eventFactory;
                eventFactory.getClass();
                AnalyticsEvent event = new AnalyticsEvent("updateStart.update", eventFactory.paramsFor(appUpdateType));
                EventTask eventTask = new EventTask(eventFactory, event, 0);
                DeferredTask eventSource = new DeferredTask(eventTask, 1);
                Scheduler scheduler = Schedulers.background();
                scheduler.getClass();
                // The "updateStart.update" event is sent on its own background chain. It does not
                // gate or order the start below.
                DialogFactory.subscribe(new TaskOperator((TaskSource) eventSource, scheduler), Callbacks.ON_EVENT);
                UpdateStarter starter = (UpdateStarter) manager2.starterLazy.getValue();
                starter.getClass();
                DeferredTask startTask = starter.wrap(new StartRequest(starter, 1));
                StartStep startStep = new StartStep(starter, appUpdateType, 2);
                TaskOperator startChain = new TaskOperator(startTask, startStep, 1);
                Scheduler scheduler2 = Schedulers.background();
                scheduler2.getClass();
                // The start request and the following step run as one chain on a background
                // scheduler.
                ViewModelFactoryHelper.subscribe(new TaskOperator(startChain, scheduler2));
                return;
        }
    }
}
