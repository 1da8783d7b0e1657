/*
 * Gives the WaitTimeNotificationPanel bottom sheet remote config, preferences and an image loader
 * when it attaches, and routes its context and inflated views through InjectedContextWrapper.
 * onAttach builds the wrapper, then inject fetches each dependency from the ApplicationComponent's
 * providers. getContext returns null until a context is attached, and the wrapper once one is.
 */
package com.priravik.priravik.feature.trip.wait_driver_offer;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.priravik.priravik.ui.fragments.BaseBottomSheetDialogFragment;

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
import unnamed.WaitTimeNotificationPanelInjector;

public abstract class Hilt_WaitTimeNotificationPanel extends BaseBottomSheetDialogFragment implements GeneratedComponentOwner {
    public InjectedContextWrapper contextWrapper;
    /**
     * Holds AppUtils2.checkFragmentFlag of the context seen when the wrapper was made; getContext
     * uses it to decide whether to return null.
     */
    public boolean injected = false;
    public volatile ComponentManager componentManager;
    /**
     * Serializes the first creation of componentManager; after that the volatile read alone
     * returns the stored manager.
     */
    public final Object componentManagerLock = new Object();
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
            WaitTimeNotificationPanelInjector injector = (WaitTimeNotificationPanelInjector) generatedComponent();
            // Only a WaitTimeNotificationPanel passes this cast; any other subclass fails here at
            // first attach.
            BaseBottomSheetDialogFragment fragment = (WaitTimeNotificationPanel) this;
            AppComponent component = ((FragmentComponentImpl) injector).appComponent;
            // Each field takes whatever its provider's get() returns at this first attach.
            fragment.prefs = (RemoteConfig) component.remoteConfigProvider.get();
            PreferencesStore preferencesStore = (PreferencesStore) component.preferencesStoreProvider.get();
            fragment.imageLoader = (ImageLoader) component.imageLoaderProvider.get();
            fragment.stringManager = (LocalizedStringResolver) component.localizedStringResolverProvider.get();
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
        // Each call asks the same manager for its component via generatedComponent().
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
        // This fragment's factory is ScreenViewModelFactory's kind 301, which builds its view model (Hilt's
        // entry point is not on this graph's fragment component).
        return new unnamed.ScreenViewModelFactory(this, 301);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read before initContextWrapper, so the check only compares against a wrapper from a
        // previous attach; a first attach passes because the field is still null.
        InjectedContextWrapper contextWrapper = this.contextWrapper;
        Preconditions.checkState(
                contextWrapper == null || ComponentManager.unwrapActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context!"
                        + " Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        // Unlike the Activity overload, this one does no activity check before building the
        // wrapper and injecting.
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(new InjectedContextWrapper(layoutInflater, this));
    }
}
