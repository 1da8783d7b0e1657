/*
 * Base class for the ticket types list bottom sheet that injects its shared dependencies when the
 * fragment attaches. On attach, the host context is wrapped once in an InjectedContextWrapper, and
 * injectFields runs a single time. It fills only the image loader, remote config and string
 * resolver, which it reads from the AppComponent reached through the component returned by
 * generatedComponent. The component manager is built lazily under a lock. getContext and
 * onGetLayoutInflater return wrapped contexts so the subclass resolves everything through that
 * component.
 */
package com.priravik.priravik.feature.tickettypes;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.priravik.priravik.ui.fragments.BaseBottomSheetDialogFragment;
import com.priravik.priravik.ui.fragments.BottomSheetListDialogFragment;

import unnamed.LocalizedStringResolver;
import unnamed.AppComponent;
import unnamed.PreferencesStore;
import unnamed.RemoteConfig;
import unnamed.TicketTypesComponent;
import coil.ImageLoader;
import unnamed.InjectedContextWrapper;
import unnamed.ComponentManager;
import unnamed.GeneratedComponentOwner;
import unnamed.AppUtils2;
import unnamed.Preconditions;
import unnamed.FragmentComponentImpl;

public abstract class Hilt_TicketTypesFragment extends BottomSheetListDialogFragment implements GeneratedComponentOwner {
    /**
     * Lazily made by ensureContextWrapper; every later getContext call returns this same instance.
     */
    public InjectedContextWrapper componentContext;
    /**
     * volatile because generatedComponent reads it without holding componentManagerLock.
     */
    public volatile ComponentManager componentManager;
    /**
     * When AppUtils2.checkFragmentFlag reports true at wrapper creation, getContext returns the
     * wrapper even once the base context is null.
     */
    public boolean legacyContext = false;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public final void ensureContextWrapper() {
        if (this.componentContext == null) {
            // Skipped whenever a wrapper exists, so the first attach decides which base context is
            // wrapped.
            this.componentContext = new InjectedContextWrapper(super.getContext(), this);
            this.legacyContext = AppUtils2.checkFragmentFlag(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // The outer check avoids taking the lock on every call; the inner one, under the lock,
        // keeps a single manager if two threads race.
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
        // Returns null when detached, unless legacyContext is set, in which case the existing or a
        // new wrapper is handed back.
        if (super.getContext() == null && !this.legacyContext) {
            return null;
        }
        ensureContextWrapper();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // DefaultViewModelFactories derives this fragment's factory from the default factory of the
        // superclass.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        InjectedContextWrapper contextWrapper = this.componentContext;
        // Guards a re-attach: it is accepted only if there is no wrapper yet or the wrapper maps
        // back to the same activity; otherwise checkState throws.
        Preconditions.checkState(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectFields();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // A new wrapper is made for each inflater, so inflated views get the wrapped context.
        return onGetLayoutInflater.cloneInContext(new InjectedContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Mirrors the Activity overload, minus the same-activity check.
        ensureContextWrapper();
        injectFields();
    }

    // Fills the fragment's dependencies from the generated component, only once.
    public final void injectFields() {
        // Reached from both onAttach overloads; the flag makes every call after the first return
        // at once.
        if (this.injected) {
            return;
        }
        this.injected = true;
        TicketTypesComponent ticketTypesComponent = (TicketTypesComponent) generatedComponent();
        // Held as BaseBottomSheetDialogFragment, so only fields declared on that base class are
        // set; this fragment gets no dependencies of its own here.
        BaseBottomSheetDialogFragment fragment = (TicketTypesFragment) this;
        AppComponent appComponent = ((FragmentComponentImpl) ticketTypesComponent).appComponent;
        fragment.imageLoader = (ImageLoader) appComponent.imageLoaderProvider.get();
        fragment.prefs = (RemoteConfig) appComponent.remoteConfigProvider.get();
        fragment.stringManager = (LocalizedStringResolver) appComponent.localizedStringResolverProvider.get();
        PreferencesStore preferencesStore = (PreferencesStore) appComponent.preferencesStoreProvider.get();
    }
}
