/*
 * Sets up an app-check token provider from an app, a cancel event, three executors and a
 * scheduler. The constructor checks its inputs, opens a per-app store whose name ends in the app's
 * key, and registers a listener with the platform background detector. It keeps the three
 * executors for later work. Last, it queues a start-up job on the lightweight executor and hands
 * it a TaskCompletionSource, whose task is exposed as initTask so callers can wait for start-up to
 * finish.
 */
package unnamed;

import com.google.android.gms.common.api.internal.BackgroundDetector;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class AppCheckCore implements TokenProvider {
    public final StorageHolder storage;
    public final Executor backgroundExecutor;
    public final Executor blockingExecutor;
    public final Executor lightweightExecutor;
    public final Task initTask;
    public final AvatarRenderer retryPolicy;
    public TokenRefresher tokenRefresher;

    public AppCheckCore(PlatformApp firebaseApp, CancelEvent cancelEvent, Executor executor, Executor executor2, Executor executor3, ScheduledExecutorService scheduledExecutorService) {
        MapMarkerHelper.checkNotNull(firebaseApp);
        MapMarkerHelper.checkNotNull(cancelEvent);
        new ArrayList();
        new ArrayList();
        Object defaultHolder = StorageHolder.DEFAULT;
        firebaseApp.checkState();
        Context context = firebaseApp.context;
        String f = firebaseApp.getKey();
        StorageHolder holder = new StorageHolder();
        MapMarkerHelper.checkNotNull(context);
        MapMarkerHelper.checkNotEmpty(f);
        // The store name is the fixed prefix with the app key appended, so each app key gets its
        // own store.
        holder.store = new LazyStore(new PreferencesOpener(context, "com.google.firebase.appcheck.store.".concat(f), 1));
        this.storage = holder;
        firebaseApp.checkState();
        new ActionHandler2(this, executor2, scheduledExecutorService);
        new AvatarRenderer(11);
        new AvatarRenderer(23);
        // BackgroundDetector.initialize takes an Application, so the application context is cast;
        // a context whose application context is not an Application fails here with
        // ClassCastException.
        BackgroundDetector.initialize((Application) context.getApplicationContext());
        BackgroundDetector.getInstance().addListener(new NoOpListener());
        this.backgroundExecutor = executor;
        this.blockingExecutor = executor2;
        this.lightweightExecutor = executor3;
        TaskCompletionSource<Object> fromException = new TaskCompletionSource<Object>();
        // The start-up job gets this core and the completion source, and is queued only after all
        // three executor fields are assigned.
        executor3.execute(new IndexedRunnable(15, this, fromException));
        this.initTask = fromException.getTask();
        this.retryPolicy = new AvatarRenderer(11);
    }
}
