/*
 * Prepares the WaitDriverOfferPanel bottom sheet on attach: wraps its context and layout inflater
 * in InjectedContextWrapper and fills its remote config, preferences, image loader and analytics
 * from the ApplicationComponent. generatedComponent() lazily creates one ComponentManager per
 * instance and hands out the component that inject casts to the injector type. injectedFlag limits
 * injection to the first onAttach, whichever overload arrives first.
 */
package com.priravik.priravik.feature.trip.wait_driver_offer;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.priravik.priravik.ui.fragments.BaseBottomSheetDialogFragment;

import unnamed.UidProvider;
import unnamed.AnalyticsTracker;
import unnamed.FragmentComponentImpl;
import unnamed.AppComponent;
import unnamed.AppUtils2;
import unnamed.ComponentManager;
import unnamed.GeneratedComponentOwner;
import coil.ImageLoader;
import unnamed.InjectedContextWrapper;
import unnamed.LocalizedStringResolver;
import unnamed.PreferencesStore;
import unnamed.Preconditions;
import unnamed.RemoteConfig;
import unnamed.WaitDriverOfferAnalytics;
import unnamed.WaitDriverOfferPanelInjector;

public abstract class Hilt_WaitDriverOfferPanel extends BaseBottomSheetDialogFragment implements GeneratedComponentOwner {
    public InjectedContextWrapper contextWrapper;
    public boolean injected = false;
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Checked and set at the start of inject, so later attach calls skip injection.
     */
    public boolean injectedFlag = false;

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = new InjectedContextWrapper(super.getContext(), this);
            injected = AppUtils2.checkFragmentFlag(super.getContext());
        }
    }

    public final void inject() {
        if (!injectedFlag) {
            injectedFlag = true;
            // generatedComponent() returns the object from ComponentManager.generatedComponent(); it
            // must be both a WaitDriverOfferPanelInjector and an AppFragmentComponent or these
            // casts throw.
            WaitDriverOfferPanelInjector injector = (WaitDriverOfferPanelInjector) generatedComponent();
            WaitDriverOfferPanel panel = (WaitDriverOfferPanel) this;
            AppComponent component = ((FragmentComponentImpl) injector).appComponent;
            panel.prefs = (RemoteConfig) component.remoteConfigProvider.get();
            PreferencesStore preferencesStore = (PreferencesStore) component.preferencesStoreProvider.get();
            panel.imageLoader = (ImageLoader) component.imageLoaderProvider.get();
            panel.stringManager = (LocalizedStringResolver) component.localizedStringResolverProvider.get();
            AnalyticsTracker tracker = (AnalyticsTracker) component.analyticsTrackerProvider.get();
            UidProvider settings = component.createPriceFormatter();
            // A new WaitDriverOfferAnalytics is built per injection from the tracker provider's
            // instance and the component's analytics settings, rather than taken from a provider.
            panel.analytics = new WaitDriverOfferAnalytics(tracker, settings);
        }
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        // Callers get the component, not the manager; repeated calls reuse the manager stored
        // above.
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Return null when no context is attached and the flag is not set.
        if (super.getContext() == null && !injected) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands this fragment and the superclass's default factory to
        // DefaultViewModelFactories.getFragmentFactory and returns whatever factory it builds.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        InjectedContextWrapper contextWrapper = this.contextWrapper;
        Preconditions.checkState(
                contextWrapper == null || ComponentManager.unwrapActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context!"
                        + " Hilt Fragments should not be retained.");
        // initContextWrapper does nothing when an earlier attach already built the wrapper, so
        // only the first attach records injected.
        initContextWrapper();
        inject();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries a fresh wrapper on each call, so views it inflates see this
        // fragment's wrapped context.
        return layoutInflater.cloneInContext(new InjectedContextWrapper(layoutInflater, this));
    }
}
