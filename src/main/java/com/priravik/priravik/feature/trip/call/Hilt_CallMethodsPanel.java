/*
 * Base class for the call methods panel that injects its dependencies when the fragment attaches.
 * Each onAttach overload makes sure the host context is wrapped in an InjectedContextWrapper
 * before injectFields runs. injectFields runs only once and casts the result of generatedComponent
 * to reach the AppComponent providers. It sets the image loader, remote config, string resolver
 * and boolean system parameter use case on the CallMethodsPanel subclass. The component manager is
 * created lazily under a lock. getContext and onGetLayoutInflater expose wrapped contexts so the
 * subclass works through that component.
 */
package com.priravik.priravik.feature.trip.call;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.priravik.priravik.ui.fragments.BottomSheetListDialogFragment;

import unnamed.LocalizedStringResolver;
import unnamed.GetBooleanSystemParameterUseCase;
import unnamed.AppComponent;
import unnamed.PreferencesStore;
import unnamed.RemoteConfig;
import coil.ImageLoader;
import unnamed.InjectedContextWrapper;
import unnamed.ComponentManager;
import unnamed.GeneratedComponentOwner;
import unnamed.AppUtils2;
import unnamed.CallMethodsComponent;
import unnamed.Preconditions;
import unnamed.FragmentComponentImpl;

public abstract class Hilt_CallMethodsPanel extends BottomSheetListDialogFragment implements GeneratedComponentOwner {
    /**
     * Built on first need by ensureContextWrapper and then reused by getContext.
     */
    public InjectedContextWrapper componentContext;
    /**
     * Written under componentManagerLock but read without it, which is why it is volatile.
     */
    public volatile ComponentManager componentManager;
    /**
     * Captured from AppUtils2.checkFragmentFlag when the wrapper is created; a true value keeps
     * getContext returning the wrapper after the base context is gone.
     */
    public boolean legacyContext = false;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public final void ensureContextWrapper() {
        if (this.componentContext == null) {
            // Only runs while no wrapper exists, so the base context present at first use is the
            // one wrapped.
            this.componentContext = new InjectedContextWrapper(super.getContext(), this);
            this.legacyContext = AppUtils2.checkFragmentFlag(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // Two checks: the first skips the lock in the common case, and the second prevents a
        // duplicate manager when threads race into the lock.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // With no base context and legacyContext false, callers get null instead of the wrapper.
        if (super.getContext() == null && !this.legacyContext) {
            return null;
        }
        ensureContextWrapper();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // This fragment's factory is ScreenViewModelFactory's kind 303, which builds its view
        // model.
        return new unnamed.ScreenViewModelFactory(this, 303);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        InjectedContextWrapper contextWrapper = this.componentContext;
        // Accepts a repeat attach only to the activity the current wrapper already resolves to;
        // any other activity makes checkState throw.
        Preconditions.checkState(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectFields();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned around a fresh wrapper on each call, so inflated views use the
        // wrapped context.
        return onGetLayoutInflater.cloneInContext(new InjectedContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Same order as the Activity overload: wrapper first, then injection, but without the
        // activity check.
        ensureContextWrapper();
        injectFields();
    }

    // Fills the panel's dependencies from the generated component, only once.
    public final void injectFields() {
        // Guards against the second onAttach overload, or a later attach, injecting again.
        if (this.injected) {
            return;
        }
        this.injected = true;
        CallMethodsComponent callMethodsComponent = (CallMethodsComponent) generatedComponent();
        CallMethodsPanel panel = (CallMethodsPanel) this;
        AppComponent appComponent = ((FragmentComponentImpl) callMethodsComponent).appComponent;
        panel.imageLoader = (ImageLoader) appComponent.imageLoaderProvider.get();
        panel.prefs = (RemoteConfig) appComponent.remoteConfigProvider.get();
        panel.stringManager = (LocalizedStringResolver) appComponent.localizedStringResolverProvider.get();
        PreferencesStore preferencesStore = (PreferencesStore) appComponent.preferencesStoreProvider.get();
        // Comes from the same AppComponent as the base-class fields, unlike the helpers in other
        // panels that come from ApplicationComponent directly.
        panel.getBooleanSystemParameterUseCase = (GetBooleanSystemParameterUseCase) appComponent.getBooleanSystemParameterUseCaseProvider.get();
    }
}
