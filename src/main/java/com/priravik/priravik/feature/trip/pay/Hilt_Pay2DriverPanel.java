/*
 * Injects remote config, preferences and the image loader into the Pay2DriverPanel bottom sheet on
 * attach, and wraps its context and layout inflater in InjectedContextWrapper. Each onAttach
 * overload builds the wrapper through initContextWrapper, then calls inject, which reads providers
 * from the ApplicationComponent reached through generatedComponent(). A null check, injectedFlag and
 * a lazily created, lock-guarded ComponentManager keep each setup step to one run per instance.
 */
package com.priravik.priravik.feature.trip.pay;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.priravik.priravik.ui.fragments.BaseBottomSheetDialogFragment;
import com.priravik.priravik.ui.fragments.BottomSheetListDialogFragment;

import unnamed.FragmentComponentImpl;
import unnamed.AppComponent;
import unnamed.AppUtils2;
import unnamed.ComponentManager;
import unnamed.GeneratedComponentOwner;
import coil.ImageLoader;
import unnamed.InjectedContextWrapper;
import unnamed.LocalizedStringResolver;
import unnamed.Pay2DriverPanelInjector;
import unnamed.PreferencesStore;
import unnamed.Preconditions;
import unnamed.RemoteConfig;

public abstract class Hilt_Pay2DriverPanel extends BottomSheetListDialogFragment implements GeneratedComponentOwner {
    public InjectedContextWrapper contextWrapper;
    /**
     * Set only in initContextWrapper alongside contextWrapper, so once true the wrapper exists and
     * getContext returns it.
     */
    public boolean injected = false;
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Set before any field is filled, so a repeated onAttach, for example when both overloads run,
     * injects nothing twice.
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
            Pay2DriverPanelInjector injector = (Pay2DriverPanelInjector) generatedComponent();
            // Throws ClassCastException if this is not a Pay2DriverPanel; the fields are then
            // written through the BaseBottomSheetDialogFragment type.
            BaseBottomSheetDialogFragment fragment = (Pay2DriverPanel) this;
            AppComponent component = ((FragmentComponentImpl) injector).appComponent;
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
                // Rechecked under the lock so two threads racing here create only one
                // ComponentManager.
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Return null when no context is attached and the flag is not set.
        if (super.getContext() == null && !injected) {
            return null;
        }
        // Here either a context is attached or injected is true; in the second case the wrapper
        // built earlier is returned even without a current context.
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        InjectedContextWrapper contextWrapper = this.contextWrapper;
        // A wrapper left from an earlier attach must unwrap to the same activity; a different
        // activity makes checkState fail with this message.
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
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(new InjectedContextWrapper(layoutInflater, this));
    }
}
