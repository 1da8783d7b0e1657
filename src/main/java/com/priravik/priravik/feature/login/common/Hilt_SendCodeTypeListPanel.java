/*
 * Supplies SendCodeTypeListPanel with its image loader, remote config and string resolver the
 * first time the fragment attaches. Both onAttach overloads build the shared context wrapper and
 * then call injectIfNeeded, which reaches the singleton component through generatedComponent().
 * getContext() and onGetLayoutInflater() hand out InjectedContextWrapper instances tied to this
 * fragment.
 */
package com.priravik.priravik.feature.login.common;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.priravik.priravik.ui.fragments.BottomSheetListDialogFragment;

import unnamed.ComponentManager;
import unnamed.FragmentComponentImpl;
import unnamed.GeneratedComponentOwner;
import coil.ImageLoader;
import unnamed.InjectedContextWrapper;
import unnamed.LocalizedStringResolver;
import unnamed.PreferencesStore;
import unnamed.RemoteConfig;
import unnamed.AppComponent;
import unnamed.AppUtils2;
import unnamed.Preconditions;
import unnamed.SendCodeTypeListPanelEntryPoint;

/**
 * A fragment that implements the basic Hilt Android setup. This is a generated class.
 */
public abstract class Hilt_SendCodeTypeListPanel extends BottomSheetListDialogFragment implements GeneratedComponentOwner {
  /**
   * Volatile so that a thread seeing a non-null manager outside the lock also sees it fully built.
   */
  public volatile ComponentManager componentManager;

  public boolean contextWrapperFlag = false;

  public final Object componentLock = new Object();

  public boolean injected = false;

  // This is initialized in the createContextWrapper method.
  public InjectedContextWrapper componentContextWrapper;

  /**
   * Creates the context wrapper returned by getContext() if it does not exist yet.
   */
  public final void createContextWrapper() {
    if (componentContextWrapper == null) {
      componentContextWrapper =    new InjectedContextWrapper(super.getContext(), this);
      // Read once, when the wrapper is built; getContext() relies on it to keep returning the
      // wrapper after the host context is gone.
      contextWrapperFlag = AppUtils2.checkFragmentFlag(super.getContext());
    }
  }

  /**
   * Injects the fragment if it has not already been injected.
   */
  public final void injectIfNeeded() {
    if (!injected) {
      // Set before any provider is read, so a repeated or nested attach never injects twice; it
      // stays true even if a provider call below throws.
      injected = true;
      SendCodeTypeListPanelEntryPoint entryPoint = (SendCodeTypeListPanelEntryPoint) generatedComponent();
      // The cast to FragmentComponentImpl only serves to reach singletonComponent; the casts of
      // this below require the instance to be a SendCodeTypeListPanel.
      AppComponent singleton = ((FragmentComponentImpl) entryPoint).appComponent;
      ((SendCodeTypeListPanel) this).imageLoader = (ImageLoader) singleton.imageLoaderProvider.get();
      ((SendCodeTypeListPanel) this).prefs = (RemoteConfig) singleton.remoteConfigProvider.get();
      ((SendCodeTypeListPanel) this).stringManager = (LocalizedStringResolver) singleton.stringResolverProvider.get();
      PreferencesStore preferencesStore = (PreferencesStore) singleton.preferencesStoreProvider.get();
    }
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking so the component manager is created only once.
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
  public final Context getContext() {
    // Null only when there is no host context and the flag from checkFragmentFlag was false;
    // otherwise the cached wrapper is returned, built on first use.
    if (super.getContext() == null && !contextWrapperFlag) {
      return null;
    }
    createContextWrapper();

    return componentContextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @SuppressWarnings("deprecation")
  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    InjectedContextWrapper contextWrapper = componentContextWrapper;
    // A wrapper kept from an earlier attach must wrap this same activity, so reattaching to a
    // different one fails here.
    Preconditions.checkArgument(
        contextWrapper == null || ComponentManager.getContextFromWrapper(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
    );
    createContextWrapper();
    injectIfNeeded();
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater inflater = super.onGetLayoutInflater(bundle);

    // A fresh wrapper is built on every call, so views inflated through the clone see this
    // fragment; nothing is cached.
    return inflater.cloneInContext(new InjectedContextWrapper(inflater, this));
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    createContextWrapper();
    // If both overloads run for one attach, the second finds the wrapper and the injected flag
    // already set and does nothing more.
    injectIfNeeded();
  }
}
