/*
 * Base class for the cancel reasons panel that injects its dependencies when the fragment
 * attaches. Attaching wraps the host context in an InjectedContextWrapper and then runs
 * injectFields a single time. That method reads providers from the AppComponent and the
 * ApplicationComponent behind generatedComponent. Besides the three shared fields, it builds a
 * TopUpMethodBinding from an analytics tracker and a cancellation checker and sets the cancel
 * reasons helper on the CancelReasonsPanel subclass. The component manager is created lazily under
 * a lock, and getContext and onGetLayoutInflater return wrapped contexts.
 */
package com.priravik.priravik.feature.trip.cancel;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.priravik.priravik.ui.fragments.BottomSheetListDialogFragment;

import unnamed.AnalyticsTracker;
import unnamed.LocalizedStringResolver;
import unnamed.CancellationChecker;
import unnamed.AppComponent;
import unnamed.PreferencesStore;
import unnamed.RemoteConfig;
import unnamed.TopUpMethodBinding;
import unnamed.CancelReasonsHelper;
import unnamed.CancelReasonsComponent;
import coil.ImageLoader;
import unnamed.InjectedContextWrapper;
import unnamed.ComponentManager;
import unnamed.GeneratedComponentOwner;
import unnamed.AppUtils2;
import unnamed.Preconditions;
import unnamed.FragmentComponentImpl;
import unnamed.ViewModelFactoryScope;
import unnamed.ScreenViewModelFactory;

public abstract class Hilt_CancelReasonsPanel extends BottomSheetListDialogFragment implements GeneratedComponentOwner {
    /**
     * Single shared wrapper; ensureContextWrapper creates it once and getContext keeps returning
     * it.
     */
    public InjectedContextWrapper componentContext;
    /**
     * Marked volatile so the unlocked read in generatedComponent sees a completely constructed
     * manager.
     */
    public volatile ComponentManager componentManager;
    /**
     * Holds the AppUtils2.checkFragmentFlag result from wrapper creation; when true, getContext
     * still hands out the wrapper after the base context becomes null.
     */
    public boolean legacyContext = false;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public final void ensureContextWrapper() {
        if (this.componentContext == null) {
            // The surrounding null check means this wraps the base context from the first attach
            // only.
            this.componentContext = new InjectedContextWrapper(super.getContext(), this);
            this.legacyContext = AppUtils2.checkFragmentFlag(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // Standard double check: lock only while no manager exists, and recheck inside so
        // concurrent callers share one instance.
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
        // A detached fragment yields null here unless legacyContext was set to true.
        if (super.getContext() == null && !this.legacyContext) {
            return null;
        }
        ensureContextWrapper();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // This fragment's factory is ScreenViewModelFactory's kind 4, which builds its view
        // model.
        return new ScreenViewModelFactory(this, 4);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        InjectedContextWrapper contextWrapper = this.componentContext;
        // Fails with checkState if an existing wrapper belongs to a different activity than the
        // one now attaching; a first attach always passes.
        Preconditions.checkState(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectFields();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Each call clones the inflater around a new wrapper, so inflated views resolve through
        // the wrapped context.
        return onGetLayoutInflater.cloneInContext(new InjectedContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Same wrapper-then-inject order as the Activity overload, without the activity check.
        ensureContextWrapper();
        injectFields();
    }

    // Fills the panel's dependencies from the generated component, only once.
    public final void injectFields() {
        // Both onAttach overloads end here, so this flag keeps the second call from rebuilding the
        // binding and resetting fields.
        if (this.injected) {
            return;
        }
        this.injected = true;
        CancelReasonsComponent cancelReasonsComponent = (CancelReasonsComponent) generatedComponent();
        CancelReasonsPanel panel = (CancelReasonsPanel) this;
        FragmentComponentImpl applicationComponent = (FragmentComponentImpl) cancelReasonsComponent;
        AppComponent appComponent = applicationComponent.appComponent;
        panel.imageLoader = (ImageLoader) appComponent.imageLoaderProvider.get();
        panel.prefs = (RemoteConfig) appComponent.remoteConfigProvider.get();
        panel.stringManager = (LocalizedStringResolver) appComponent.localizedStringResolverProvider.get();
        panel.viewModelFactory = (ViewModelFactoryScope) applicationComponent.viewModelFactoryProvider.get();
        PreferencesStore preferencesStore = (PreferencesStore) appComponent.preferencesStoreProvider.get();
        AnalyticsTracker analyticsTracker = (AnalyticsTracker) appComponent.analyticsTrackerProvider.get();
        CancellationChecker cancellationChecker = (CancellationChecker) appComponent.cancellationCheckerProvider.get();
        // Built directly rather than taken from a provider, so each panel instance gets its own
        // binding made from the tracker and checker fetched just above.
        panel.cancelReasonsAnalytics = new TopUpMethodBinding(27, analyticsTracker, cancellationChecker);
        // Taken from a provider on ApplicationComponent itself rather than on its appComponent.
        panel.reasonsHelper = (CancelReasonsHelper) applicationComponent.cancelReasonsHelperProvider.get();
    }
}
