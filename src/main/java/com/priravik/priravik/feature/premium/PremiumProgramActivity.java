/*
 * A screen that hosts the premium programme UI: it only sets up injection and shows the root of
 * its lazily inflated binding. The injector is registered in the constructor, the component holder
 * is created on first use under a lock, initialised right after the base onCreate, and released in
 * onDestroy.
 */
package com.priravik.priravik.feature.premium;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.os.Bundle;

import androidx.annotation.Nullable;

import unnamed.ActivityComponentHolder;
import unnamed.ActivityMembersInjector;
import unnamed.BaseActivity;
import unnamed.BindingProvider;
import unnamed.GeneratedComponentOwner;
import unnamed.LazyFactory;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import unnamed.LogTag;
import unnamed.ActivityPremiumProgramBinding;
import unnamed.PremiumProgramHost;

public final class PremiumProgramActivity extends BaseActivity implements PremiumProgramHost, GeneratedComponentOwner {
    /**
     * Assigned once in the constructor and returned by getLogTag for the life of the activity.
     */
    public final LogTag logger;

    @Override
    public LogTag getLogTag() {
        return this.logger;
    }

    public final Lazy binding$delegate;

    public final Object componentLock = new Object();

    public volatile ActivityComponentHolder componentManager;

    public final ActivityComponentHolder getComponentManager() {
        // Double-checked locking on a volatile field, so racing callers share one holder.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentHolder(this);
                }
            }
        }
        return componentManager;
    }

    public boolean injected = false;

    public final void initActivity(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponentManager().init();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public PremiumProgramActivity() {
        super();
        ActivityMembersInjector injector = new unnamed.ActivityMembersInjector(this, 11);
        // Registered before any context exists, so injection runs as soon as the context becomes
        // available, before onCreate.
        addOnContextAvailableListener(injector);
        logger = new LogTag("PremiumProgramActivity");
        // The binding is only described here; it is inflated on the first getValue() call in
        // onCreate, without locking.
        binding$delegate = LazyFactory.lazy(LazyThreadSafetyMode.NONE, new unnamed.BindingProvider(this, 23));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Lets view models with injected constructors be built through Hilt's factory, falling
        // back to the original one.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        initActivity(savedInstanceState);
        // initActivity has already run the base onCreate, so the binding can be inflated and shown
        // here.
        setContentViewSafely(((ActivityPremiumProgramBinding) binding$delegate.getValue()).root);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The holder is released after the base teardown.
        getComponentManager().release();
    }
}
