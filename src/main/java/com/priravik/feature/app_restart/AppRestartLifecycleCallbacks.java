/*
 * Restarts the app from activity lifecycle events in two cases: the first activity created after
 * this object was built is being restored from saved state while the tracking service is not
 * running, or an activity starts at least six hours after the previous start. Both hand the
 * current activity to the initializer's restartApp; the other callbacks do nothing.
 */
package com.priravik.feature.app_restart;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.priravik.priravik.feature.services.tracking.TrackingService;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Unit;

import unnamed.AppLog;
import unnamed.FailureResult;
import unnamed.LazyDependencyFactory;
import unnamed.LazyFactory;
import unnamed.LazyValue2;
import unnamed.Result;
import unnamed.TrackingDependencies;

public final class AppRestartLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final AppRestartStartupInitializer initializer;

    /**
     * elapsedRealtime of the latest activity start; 0 means none is recorded yet or a restart just
     * reset the window.
     */
    public final AtomicLong lastStartedAt;
    /**
     * getAndSet makes the saved-state check run at most once per instance, even under concurrent
     * calls.
     */
    public final AtomicBoolean firstLaunch;
    public final LazyValue2 trackingSettings;

    public AppRestartLifecycleCallbacks(Context context, AppRestartStartupInitializer initializer) {
        super();
        this.initializer = initializer;
        this.lastStartedAt = new AtomicLong(0L);
        this.firstLaunch = new AtomicBoolean(true);
        this.trackingSettings = LazyFactory.createSynchronized(new LazyDependencyFactory(context, 1));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            boolean isFirstCreate = this.firstLaunch.getAndSet(false);
            // A non-null savedInstanceState means the activity is being re-created from saved
            // state rather than launched fresh.
            if (isFirstCreate && savedInstanceState != null) {
                TrackingDependencies trackingSettings = (TrackingDependencies) this.trackingSettings.getValue();
                trackingSettings.getClass();
                if (!TrackingService.Companion.isRunning(trackingSettings.context)) {
                    this.initializer.restartApp(activity);
                }
            }
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            result = new FailureResult(e);
        }
        Throwable error = Result.exceptionOrNull(result);
        if (error != null) {
            AppLog.error(this, error);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        long lastStarted = this.lastStartedAt.getAndSet(now);
        // Example: a start at 1000 ms and another at 21601000 ms triggers a restart; the first
        // start reads 0 and only records its time.
        if (lastStarted > 0) {
            // 6 hours
            if (SystemClock.elapsedRealtime() - lastStarted >= 21600000L) {
                // Reset to 0 so the next start records a fresh window instead of comparing against
                // this one.
                this.lastStartedAt.set(0L);
                this.initializer.restartApp(activity);
            }
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
