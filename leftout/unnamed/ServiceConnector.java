package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

// Binds to a remote service and queues task requests until the binding is ready.
public final class ServiceConnector {
    // One handler per name, each backed by its own HandlerThread and shared by all connectors with that name.
    public static final HashMap handlers = new HashMap();

    /**
     * Owned by this connector; bindService is called on it and the binding is made from it.
     */
    public final Context context;
    public final Logger logger;
    public final Intent bindIntent;
    public final String packageName;
    public final ServiceListener listener;
    /**
     * Requests queued while isBinding is true; the queue is emptied when bindService returns
     * false.
     */
    public final ArrayList pendingRequests = new ArrayList();
    public final HashSet pendingTasks = new HashSet();
    public final Object lock = new Object();
    public final BinderDeathRecipient deathRecipient = new BinderDeathRecipient(this);
    public final AtomicInteger nextRequestId = new AtomicInteger(0);
    public final WeakReference ownerRef;
    public IInterface service;
    public BindConnection serviceConnection;
    /**
     * Set just before bindService and cleared in this class only when that call fails; while true,
     * new requests are queued instead of run.
     */
    public boolean isBinding;

    public ServiceConnector(
            Context context,
            Logger logger,
            String bindAction,
            Intent bindIntent,
            ServiceListener listener) {
        this.context = context;
        this.logger = logger;
        // Holds bindAction; it is the handler map key, the handler thread name and the prefix of
        // the binder-death message.
        this.packageName = bindAction;
        this.bindIntent = bindIntent;
        this.listener = listener;
        this.ownerRef = new WeakReference(null);
    }

    // Runs the request at once when connected; otherwise queues it and starts binding if needed.
    // If binding fails, every queued request fails with an error.
    public static void bindAndRun(
            final ServiceConnector connector,
            TaskRequest request) {
        // A request is queued whenever isBinding is set, even if service is already non-null.
        if (connector.service != null || connector.isBinding) {
            if (connector.isBinding) {
                connector.logger.debug("Waiting to bind to the service.");
                connector.pendingRequests.add(request);
            } else {
                request.run();
            }
            return;
        }

        connector.logger.debug("Initiate binding to the service.");
        connector.pendingRequests.add(request);
        connector.serviceConnection = new BindConnection(connector, 1);
        // Set before bindService so the failure branch can clear it and any call made meanwhile
        // queues instead of starting a second bind.
        connector.isBinding = true;
        // Flag 1 is Context.BIND_AUTO_CREATE.
        if (!connector.context.bindService(connector.bindIntent, connector.serviceConnection, 1)) {
            connector.logger.debug("Failed to bind to the service.");
            connector.isBinding = false;
            // Each queued request fails with the same message, then the queue is cleared so none
            // of them runs later.
            int size = connector.pendingRequests.size();
            for (int index = 0; index < size; index++) {
                ((TaskRequest) connector.pendingRequests.get(index)).fail(
                        new com.google.android.play.integrity.internal.af("Failed to bind to the service."));
            }
            connector.pendingRequests.clear();
        }
    }

    // Returns the shared handler for this connector's name, starting its thread on first use.
    public final Handler getHandler() {
        HashMap map = handlers;
        // Locked on the shared map so two connectors with the same name never start two threads.
        synchronized (map) {
            if (!map.containsKey(packageName)) {
                // Priority 10 is Process.THREAD_PRIORITY_BACKGROUND.
                HandlerThread handlerThread = new HandlerThread(packageName, 10);
                handlerThread.start();
                map.put(packageName, new Handler(handlerThread.getLooper()));
            }
            return (Handler) map.get(packageName);
        }
    }

    public final void enqueueRequest(TaskRequest request, TaskCompletionSource taskCompletionSource) {
        // Runs on the shared handler thread, not the caller's; the request id is read now, when
        // the runnable is posted.
        getHandler().post(new EnqueueRunnable(this, request.getRequestId(), taskCompletionSource, request));
    }

    // Drops the task from the pending set and schedules follow-up work on the handler thread.
    public final void cancelTask(TaskCompletionSource taskCompletionSource) {
        HashSet set = pendingTasks;
        // Removal happens under lock before the follow-up is posted, so that runnable sees the
        // task already gone.
        synchronized (lock) {
            set.remove(taskCompletionSource);
        }
        getHandler().post(new TaskRunnable(this, 1));
    }

    // Fails every pending task with a RemoteException.
    public final void failPendingTasks() {
        Iterator iterator = pendingTasks.iterator();
        while (iterator.hasNext()) {
            ((TaskCompletionSource) iterator.next()).trySetException(new RemoteException(String.valueOf(packageName).concat(" : Binder has died.")));
        }
        pendingTasks.clear();
    }
}
