/*
 * A base for a bottom-sheet panel that wraps the fragment's context for injection and fills the
 * fields of TariffsPanel from its component. On attach, initContext builds the wrapper once, then
 * injectMembers takes the image loader, remote config, string resolver, analytics and app info
 * from the app-level component, and the view model factory, repository and binding from the
 * fragment-level component. getContext returns the wrapper, and the layout inflater is cloned onto
 * a fresh wrapper, so inflated views see the same component. Because injectMembers casts this to
 * TariffsPanel, only that class may extend it.
 */
package com.priravik.priravik.feature.tariffs.panel;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priravik.priravik.ui.fragments.BaseBottomSheetDialogFragment;

import unnamed.AppComponent;
import unnamed.AppInfoProvider;
import unnamed.AppUtils2;
import unnamed.ComponentManager;
import unnamed.FragmentComponentImpl;
import unnamed.ViewModelFactoryScope;
import unnamed.GeneratedComponentOwner;
import coil.ImageLoader;
import unnamed.InjectedContextWrapper;
import unnamed.LocalizedStringResolver;
import unnamed.PreferencesStore;
import unnamed.Preconditions;
import unnamed.RemoteConfig;
import unnamed.TariffsPanelComponent;
import unnamed.TariffsRepository;

public abstract class Hilt_TariffsPanel extends BaseBottomSheetDialogFragment implements GeneratedComponentOwner {

    /**
     * Created once by initContext and kept, so later calls return the same wrapper.
     */
    public InjectedContextWrapper componentContext;

    public boolean contextInjectedFlag = false;

    // Creates the wrapped context once the fragment has a base context.
    public final void initContext() {
        // The null check makes this run once; a later attach reuses the first wrapper, which
        // onAttach(Activity) checks belongs to the same activity.
        if (this.componentContext == null) {
            Context context = super.getContext();
            this.componentContext = new InjectedContextWrapper(context, this);
            // The flag is computed from the base context at the moment the wrapper is made.
            this.contextInjectedFlag = AppUtils2.checkFragmentFlag(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null only while the fragment has no base context and the flag is false;
        // otherwise it returns the wrapper, creating it if needed.
        if (super.getContext() == null && !contextInjectedFlag) {
            return null;
        } else {
            this.initContext();
            return this.componentContext;
        }
    }

    public final Object componentLock = new Object();

    public volatile ComponentManager componentManager;

    public boolean injected = false;

    // Injects the dependencies only once.
    public final void injectMembers() {
        // Both onAttach overloads call this, and the flag turns every call after the first into a
        // no-op.
        if (!injected) {
            injected = true;
            TariffsPanelComponent component = ((TariffsPanelComponent) generatedComponent());
            // The fragment component itself holds the fragment-scoped providers used below, and
            // its appComponent field holds the app-wide ones.
            FragmentComponentImpl fragmentComponent = (FragmentComponentImpl) component;
            AppComponent appComponent = fragmentComponent.appComponent;

            RemoteConfig prefs = (RemoteConfig) appComponent.remoteConfigProvider.get();
            LocalizedStringResolver stringManager = (LocalizedStringResolver) appComponent.stringResolverProvider.get();
            ImageLoader imageLoader = (ImageLoader) appComponent.imageLoaderProvider.get();

            ((TariffsPanel)this).imageLoader = imageLoader;
            ((TariffsPanel)this).prefs = prefs;
            ((TariffsPanel)this).stringManager = stringManager;
            ((TariffsPanel)this).viewModelFactory = (ViewModelFactoryScope) fragmentComponent.viewModelFactoryProvider.get();
            PreferencesStore preferencesStore = (PreferencesStore) appComponent.preferencesStoreProvider.get();
            ((TariffsPanel)this).router = (TariffsRepository) fragmentComponent.tariffsRepositoryProvider.get();
            ((TariffsPanel)this).tariffsAnalytics = appComponent.createTariffsAnalytics();
            ((TariffsPanel)this).unusedBinding = fragmentComponent.unusedBindingFactory.create();
            ((TariffsPanel)this).buildConfiguration = (AppInfoProvider) appComponent.appInfoProvider.get();
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking on a volatile field, so racing callers share one component
        // manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        InjectedContextWrapper wrapper = this.componentContext;
        // On the first attach the wrapper is still null and the check passes; on a later attach
        // the wrapper must unwrap to this same activity, or checkState fails with the message
        // below.
        boolean checkState = (wrapper == null || ComponentManager.unwrapActivity(wrapper) == activity) ? true : false;
        Preconditions.checkState(checkState, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        this.initContext();
        injectMembers();
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Each inflater is cloned onto a new wrapper around it, so inflated views get a context
        // tied to this fragment's component.
        return onGetLayoutInflater.cloneInContext(new InjectedContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        this.initContext();
        // Builds the wrapper and injects here too, so either attach path leaves the panel ready.
        this.injectMembers();
    }
}
