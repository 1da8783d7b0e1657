/*
 * Shows a screen that holds only a progress loader. onCreate inflates the layout, checks that the
 * loader view exists, disables the open animation and registers a ThunkDispatcher to run on
 * ON_START. Hilt wiring goes through an ActivityComponentCache that is built lazily; its saved
 * state is initialised in onCreate and cleared in onDestroy.
 */
package com.priravik.feature.notification.ui;

import androidx.viewbinding.ViewBindings;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pyaterochka.client.R;

import unnamed.ThunkDispatcher;
import unnamed.ActivityComponentCache;
import unnamed.BaseActivity;
import unnamed.ActivityMembersInjector;
import unnamed.Errors;
import unnamed.GeneratedComponentOwner;
import dagger.Lazy;
import unnamed.LifecycleActions;
import androidx.lifecycle.Lifecycle;
import unnamed.LogTag;
import unnamed.AppInfoProvider;

public class NotificationActionActivity
        extends BaseActivity
        implements GeneratedComponentOwner {

    public static final int NO_FLAGS;
    public volatile ActivityComponentCache componentManager;
    public AppInfoProvider viewBinding;
    public Lazy notificationSourceLazy;
    public Lazy pushSourceLazy;
    public Lazy chatSourceLazy;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    static {
        NO_FLAGS = 0;
    }

    public NotificationActionActivity() {
        // Registered in the constructor because context-available listeners are dispatched from
        // ComponentActivity's onCreate, so a listener added later would miss that dispatch.
        ActivityMembersInjector callback = new ActivityMembersInjector(this, 5);
        addOnContextAvailableListener(callback);
    }

    @Override
    public final LogTag getLogTag()
    {
        return new LogTag("NotificationActionActivity");
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().component();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the framework's default factory so Hilt can create this activity's ViewModels,
        // with the default kept as the fallback.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentCache componentManager() {
        // Double-checked creation: the volatile field makes the unlocked read valid, and the inner
        // null check stops two threads from each building a cache.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentCache(this);
                }
            }
        }
        return componentManager;
    }

    public final void onCreateBeforeNavigator(Bundle savedInstanceState) {
        // super.onCreate runs before initSavedState. onDestroy mirrors this order, calling
        // clearSavedState after super.onDestroy.
        super.onCreate(savedInstanceState);
        componentManager().initSavedState();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        onCreateBeforeNavigator(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_notification_action, null, false);
        // The layout must contain pbProgressLoader. If it is missing, no content view is set and
        // Errors.fail reports the id by its resource name.
        if ((ProgressBar) ViewBindings.findChildViewById(view, R.id.pbProgressLoader) != null) {
            setContentView((ConstraintLayout) view);
            // Passing zero for both animation ids turns off the enter and exit transitions.
            overridePendingTransition(0, 0);

            LifecycleActions.doOnEvent(
                    Lifecycle.Event.ON_START,
                    this,
                    new ThunkDispatcher(this, 9),
                    true);
            return;
        }
        Errors.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.pbProgressLoader)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        componentManager().clearSavedState();
    }
}
