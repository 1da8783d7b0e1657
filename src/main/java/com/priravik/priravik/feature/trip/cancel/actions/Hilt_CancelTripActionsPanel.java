/*
 * Base class for the cancel trip actions panel that injects its dependencies when the fragment
 * attaches. Attaching wraps the host context in an InjectedContextWrapper, then injectFields runs
 * once using the component returned by generatedComponent. Besides the three base fields, it wraps
 * an analytics tracker in a new PermissionAnalytics and fetches the actions controller, setting
 * both on the CancelTripActionsPanel subclass. The component manager is built lazily under a lock.
 * getContext and onGetLayoutInflater pass out wrapped contexts so the subclass stays tied to that
 * component.
 */
package com.priravik.priravik.feature.trip.cancel.actions;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.priravik.priravik.ui.fragments.BaseBottomSheetDialogFragment;

import unnamed.AnalyticsTracker;
import unnamed.LocalizedStringResolver;
import unnamed.PermissionAnalytics;
import unnamed.CancelTripActionsComponent;
import unnamed.AppComponent;
import unnamed.PreferencesStore;
import unnamed.RemoteConfig;
import unnamed.ActionsController;
import coil.ImageLoader;
import unnamed.InjectedContextWrapper;
import unnamed.ComponentManager;
import unnamed.GeneratedComponentOwner;
import unnamed.AppUtils2;
import unnamed.Preconditions;
import unnamed.FragmentComponentImpl;
import unnamed.ViewModelFactoryScope;
import unnamed.ScreenViewModelFactory;

public abstract class Hilt_CancelTripActionsPanel extends BaseBottomSheetDialogFragment implements GeneratedComponentOwner {
    /**
     * Created on first need by ensureContextWrapper and then returned unchanged by getContext.
     */
    public InjectedContextWrapper componentContext;
    /**
     * volatile since generatedComponent checks it before entering the synchronized block.
     */
    public volatile ComponentManager componentManager;
    /**
     * Set from AppUtils2.checkFragmentFlag when the wrapper is built; if true, getContext returns
     * the wrapper even with no base context.
     */
    public boolean legacyContext = false;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public final void ensureContextWrapper() {
        if (this.componentContext == null) {
            // Guarded by the null check, so the base context present on first use is the one that
            // stays wrapped.
            this.componentContext = new InjectedContextWrapper(super.getContext(), this);
            this.legacyContext = AppUtils2.checkFragmentFlag(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // Locks only while no manager exists; the recheck inside the lock keeps racing threads
        // from creating two.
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
        // When detached, null is returned unless legacyContext is true.
        if (super.getContext() == null && !this.legacyContext) {
            return null;
        }
        ensureContextWrapper();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ScreenViewModelFactory's kind 5 builds the view model this
        // fragment uses.
        return new ScreenViewModelFactory(this, 5);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        InjectedContextWrapper contextWrapper = this.componentContext;
        // On a repeat attach the existing wrapper must resolve to this same activity, or
        // checkState throws; with no wrapper yet it always passes.
        Preconditions.checkState(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectFields();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // A fresh wrapper per call means each cloned inflater carries the wrapped context into the
        // views it inflates.
        return onGetLayoutInflater.cloneInContext(new InjectedContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Follows the Activity overload's order, wrapper then injection, but skips the activity
        // check.
        ensureContextWrapper();
        injectFields();
    }

    // Fills the panel's dependencies from the generated component, only once.
    public final void injectFields() {
        // Because both onAttach overloads call this, the flag keeps PermissionAnalytics from being
        // rebuilt on the second call.
        if (this.injected) {
            return;
        }
        this.injected = true;
        CancelTripActionsComponent cancelTripActionsComponent = (CancelTripActionsComponent) generatedComponent();
        CancelTripActionsPanel panel = (CancelTripActionsPanel) this;
        FragmentComponentImpl applicationComponent = (FragmentComponentImpl) cancelTripActionsComponent;
        AppComponent appComponent = applicationComponent.appComponent;
        panel.imageLoader = (ImageLoader) appComponent.imageLoaderProvider.get();
        panel.prefs = (RemoteConfig) appComponent.remoteConfigProvider.get();
        panel.stringManager = (LocalizedStringResolver) appComponent.localizedStringResolverProvider.get();
        panel.viewModelFactory = (ViewModelFactoryScope) applicationComponent.viewModelFactoryProvider.get();
        PreferencesStore preferencesStore = (PreferencesStore) appComponent.preferencesStoreProvider.get();
        AnalyticsTracker analyticsTracker = (AnalyticsTracker) appComponent.analyticsTrackerProvider.get();
        // Constructed here around the tracker fetched above, not provided, so every panel instance
        // holds its own PermissionAnalytics.
        panel.permissionAnalytics = new PermissionAnalytics(analyticsTracker);
        // Comes from ApplicationComponent's own provider, not from its appComponent like the
        // fields above.
        panel.transportHelper = (ActionsController) applicationComponent.actionsControllerProvider.get();
    }
}
