/*
 * Injects this receiver's dependencies from the application's Hilt component the first time a
 * broadcast arrives. A volatile flag is checked twice around a private lock, so concurrent
 * broadcasts do the lookup only once, and onReceive does nothing beyond that step.
 */
package com.priravik.feature.notification.ui;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppComponent;
import unnamed.ComponentHolder;
import dagger.internal.DoubleCheck;
import unnamed.NotificationService;
import unnamed.ReceiverEntryPoint;
import unnamed.ViewUtils;

public final class DeleteNotificationBroadcastReceiver extends BroadcastReceiver {
    public static final int NO_FLAGS;
    public volatile boolean injected = false;
    public final Object injectLock = new Object();

    static {
        NO_FLAGS = 0;
    }

    // Lets Hilt inject this BroadcastReceiver once, on the first broadcast
    public final void injectIfNeeded(Context context, Intent intent) {
        // The unlocked read of the volatile flag lets later broadcasts skip the lock. The second
        // check inside the lock stops two threads that both saw false from injecting twice.
        if (!this.injected) {
            synchronized(this.injectLock) {
                if (!this.injected) {
                    Context appContext = context.getApplicationContext();
                    Application applicationContext = ViewUtils.toApplication(appContext);
                    boolean isComponentHolder = applicationContext instanceof ComponentHolder;
                    Class applicationClass = applicationContext.getClass();
                    // Fails fast, naming the application's class, when the application is not a
                    // ComponentHolder, instead of failing on the cast below.
                    if (!isComponentHolder) {
                        throw new IllegalArgumentException("Hilt BroadcastReceiver must be attached to an @HiltAndroidApp Application. Found: " + applicationClass);
                    }

                    Application hiltApplication = applicationContext;
                    AppComponent component = (AppComponent) (ReceiverEntryPoint) ((ComponentHolder) hiltApplication).getComponent();
                    NotificationService service = (NotificationService) component.notificationServiceProvider.get();
                    DoubleCheck.lazy(component.notificationAnalyticsProvider);
                    DoubleCheck.lazy(component.notificationSettingsProvider);
                    // Set last, so the flag turns true only after every lookup above succeeds. If
                    // one throws, the next broadcast tries again.
                    this.injected = true;
                }
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.injectIfNeeded(context, intent);
    }
}
