/*
 * Fills the VoIpDialpadFragment bottom sheet with remote config, preferences, an image loader and
 * the voIpManager on attach, and wraps its context and layout inflater in InjectedContextWrapper.
 * onAttach first builds the wrapper, then inject reads each dependency from the
 * ApplicationComponent behind generatedComponent(). The wrapper's null check and injectedFlag make
 * repeated attach calls skip both wrapper creation and injection.
 */
package com.priravik.priravik.feature.voip;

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
import unnamed.VoIpDialpadFragmentInjector;

public abstract class Hilt_VoIpDialpadFragment extends BaseBottomSheetDialogFragment implements GeneratedComponentOwner {
    public InjectedContextWrapper contextWrapper;
    public boolean injected = false;
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Makes inject one-shot: later calls return without touching any field.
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
            VoIpDialpadFragmentInjector injector = (VoIpDialpadFragmentInjector) generatedComponent();
            // The cast ties this base to VoIpDialpadFragment; any other subclass fails at first
            // attach.
            VoIpDialpadFragment fragment = (VoIpDialpadFragment) this;
            AppComponent component = ((FragmentComponentImpl) injector).appComponent;
            fragment.prefs = (RemoteConfig) component.remoteConfigProvider.get();
            PreferencesStore preferencesStore = (PreferencesStore) component.preferencesStoreProvider.get();
            fragment.imageLoader = (ImageLoader) component.imageLoaderProvider.get();
            fragment.stringManager = (LocalizedStringResolver) component.localizedStringResolverProvider.get();
            // voIpManager comes from a component method rather than a provider field like the
            // others.
            fragment.voIpManager = component.voIpManager();
        }
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            // Entered only while no manager exists; the inner check handles a thread that created
            // it meanwhile.
            synchronized (componentManagerLock) {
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
            // Null here means there is neither a current context nor an earlier wrapper made with
            // injected set.
            return null;
        }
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
        // Rejects reattaching to a different activity while an old wrapper is kept: the wrapper's
        // unwrapped activity must match, else checkState fails.
        Preconditions.checkState(
                contextWrapper == null || ComponentManager.unwrapActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context!"
                        + " Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflation through this clone sees a fresh wrapper tied to this fragment.
        return layoutInflater.cloneInContext(new InjectedContextWrapper(layoutInflater, this));
    }
}
