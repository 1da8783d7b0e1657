/*
 * Finishes a service connection on the owner's ServiceState: type 0 logs a local connection and
 * any other type logs a remote one. Both paths lock the owner and clear its connecting flag. Only
 * if the service is not yet connected do they store the new binder, call onServiceAttached and run
 * the queued pending tasks. The non-zero path then shuts down and clears the service's executor.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public final class ServiceConnectRunnable implements Runnable
{
    public final int type;
    public final ServiceBinder service;
    public final ServiceOwner manager;

    public ServiceConnectRunnable( ServiceOwner manager, ServiceBinder service, int type )
    {
        this.type = type;
        this.service = service;
        this.manager = manager;
    }

    @Override
    public final void run()
    {
        switch(this.type) {
            case 0: {
                ServiceOwner manager = this.manager;
                // Clearing connecting and attaching the binder happen under the owner's monitor,
                // so other code synchronizing on the same owner sees them as one step.
                synchronized(manager) {
                    manager.connecting = false;
                    ServiceState mService = manager.serviceState;
                    // An already connected service keeps its binder, so a repeated callback
                    // neither replaces it nor reruns pending tasks.
                    if (!mService.isConnected()) {
                        AppComponents components = ((AppServiceHost) mService.host).components;
                        AppServiceHost.checkInitialized(components);
                        components.connectionLog.log("Connected to service");
                        ServiceBinder service = this.service;
                        mService.checkOnWorkerThread();
                        mService.binder = service;
                        mService.onServiceAttached();
                        mService.runPendingTasks();
                    }

                }

                return;
            }
            default: {
                ServiceOwner manager = this.manager;
                synchronized(manager) {
                    manager.connecting = false;
                    ServiceState mService = manager.serviceState;
                    if (!mService.isConnected()) {
                        AppComponents components = ((AppServiceHost) mService.host).components;
                        AppServiceHost.checkInitialized(components);
                        components.remoteLog.log("Connected to remote service");
                        ServiceBinder service = this.service;
                        mService.checkOnWorkerThread();
                        mService.binder = service;
                        mService.onServiceAttached();
                        mService.runPendingTasks();
                    }

                }

                // Runs after the lock is released. Nulling the field after shutdownNow means a
                // later run finds null and skips the shutdown.
                ServiceState mService = this.manager.serviceState;
                ExecutorService executor = mService.executor;
                if (executor != null) {
                    executor.shutdownNow();
                    mService.executor = null;
                }

                return;
            }
        }
    }
}
