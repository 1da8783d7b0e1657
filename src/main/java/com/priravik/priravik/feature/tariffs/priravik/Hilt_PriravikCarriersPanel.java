/*
 * Base class for the Priravik carriers panel bottom sheet that supplies its dependencies when the
 * fragment attaches. Either onAttach overload first wraps the host context in an
 * InjectedContextWrapper. injectFields then reads the image loader, remote config, string resolver
 * and carriers helper from the component returned by generatedComponent and stores them on the
 * PriravikCarriersPanel subclass. The component manager is created lazily under a lock, and the
 * injected flag limits injection to a single pass. getContext and onGetLayoutInflater hand out
 * wrapped contexts, so lookups and inflation in the subclass resolve through the same component.
 */
package com.priravik.priravik.feature.tariffs.priravik;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.priravik.priravik.ui.fragments.BaseBottomSheetDialogFragment;

import unnamed.LocalizedStringResolver;
import unnamed.AppComponent;
import unnamed.PreferencesStore;
import unnamed.RemoteConfig;
import unnamed.PriravikCarriersHelper;
import coil.ImageLoader;
import unnamed.InjectedContextWrapper;
import unnamed.ComponentManager;
import unnamed.GeneratedComponentOwner;
import unnamed.AppUtils2;
import unnamed.Preconditions;
import unnamed.FragmentComponentImpl;
import unnamed.ViewModelFactoryScope;
import unnamed.TariffsComponent;

public abstract class Hilt_PriravikCarriersPanel extends BaseBottomSheetDialogFragment implements GeneratedComponentOwner {
    /**
     * Created once by ensureContextWrapper and returned by every later getContext call, so all
     * callers share one wrapper.
     */
    public InjectedContextWrapper componentContext;
    /**
     * Read outside the lock in generatedComponent, so volatile is what lets another thread see a
     * fully built manager in the double-checked creation.
     */
    public volatile ComponentManager componentManager;
    /**
     * Set from AppUtils2.checkFragmentFlag when the wrapper is made; when true, getContext keeps
     * returning the wrapper even after the base context has gone null.
     */
    public boolean legacyContext = false;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public final void ensureContextWrapper() {
        if (this.componentContext == null) {
            // Only the first call with a null wrapper gets here, so the wrapper keeps whatever
            // base context the fragment had at that moment.
            this.componentContext = new InjectedContextWrapper(super.getContext(), this);
            this.legacyContext = AppUtils2.checkFragmentFlag(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked creation: the unlocked test skips locking once a manager exists, and the
        // second test under the lock stops two threads from each creating one.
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
        // After detach the base context is null, and null is returned rather than the wrapper
        // unless legacyContext was recorded as true.
        if (super.getContext() == null && !this.legacyContext) {
            return null;
        }
        ensureContextWrapper();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass default factory is passed in, and ViewModelFactoryHelper builds the
        // factory this fragment actually uses from it.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        InjectedContextWrapper contextWrapper = this.componentContext;
        // A repeat attach passes only when no wrapper exists yet or the existing one still
        // resolves to this same activity; attaching to a different activity throws here.
        Preconditions.checkState(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectFields();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Every call clones the inflater around a fresh wrapper, so views inflated through it see
        // the wrapped context rather than the plain one.
        return onGetLayoutInflater.cloneInContext(new InjectedContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Same steps as the Activity overload, but with no same-activity check.
        ensureContextWrapper();
        injectFields();
    }

    // Fills the panel's dependencies from the generated component, only once.
    public final void injectFields() {
        // Both onAttach overloads call this, and the flag stops a second call from overwriting
        // fields that are already set.
        if (this.injected) {
            return;
        }
        this.injected = true;
        // The same object is cast to TariffsComponent here and to ApplicationComponent below, so
        // the component must implement both types.
        TariffsComponent tariffsComponent = (TariffsComponent) generatedComponent();
        PriravikCarriersPanel panel = (PriravikCarriersPanel) this;
        FragmentComponentImpl applicationComponent = (FragmentComponentImpl) tariffsComponent;
        AppComponent appComponent = applicationComponent.appComponent;
        panel.imageLoader = (ImageLoader) appComponent.imageLoaderProvider.get();
        panel.prefs = (RemoteConfig) appComponent.remoteConfigProvider.get();
        panel.stringManager = (LocalizedStringResolver) appComponent.localizedStringResolverProvider.get();
        panel.viewModelFactory = (ViewModelFactoryScope) applicationComponent.viewModelFactoryProvider.get();
        PreferencesStore preferencesStore = (PreferencesStore) appComponent.preferencesStoreProvider.get();
        // Unlike the earlier fields, the carriers helper comes from a provider held on the
        // ApplicationComponent itself, not on its appComponent.
        panel.dependency = (PriravikCarriersHelper) applicationComponent.priravikCarriersHelperProvider.get();
    }
}
