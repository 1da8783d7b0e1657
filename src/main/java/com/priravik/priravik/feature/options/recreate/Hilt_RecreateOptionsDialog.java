/*
 * Supplies RecreateOptionsDialog with an image loader, remote config, string resolver and a logger
 * built as a BottomSheetController over the singleton's analytics tracker, on first attach. Both
 * onAttach overloads create the shared context wrapper and then inject through the component that
 * generatedComponent() creates lazily. getContext() and onGetLayoutInflater() hand out
 * InjectedContextWrapper instances carrying this dialog.
 */
package com.priravik.priravik.feature.options.recreate;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.priravik.priravik.ui.fragments.BaseBottomSheetDialogFragment;

import unnamed.AnalyticsTracker;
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
import unnamed.BottomSheetController;
import unnamed.Preconditions;
import unnamed.RecreateOptionsDialogEntryPoint;

/**
 * A fragment that implements the basic Hilt Android setup. This is a generated class.
 */
public abstract class Hilt_RecreateOptionsDialog extends BaseBottomSheetDialogFragment implements GeneratedComponentOwner {
  /**
   * Volatile so generatedComponent() can check it without locking and still see a fully built
   * manager.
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
      // Set once, alongside the wrapper; getContext() reads it whenever the host context is null.
      contextWrapperFlag = AppUtils2.checkFragmentFlag(super.getContext());
    }
  }

  /**
   * Injects the fragment if it has not already been injected.
   */
  public final void injectIfNeeded() {
    if (!injected) {
      // Set ahead of the work, so the logger and other fields are assigned at most once per
      // instance.
      injected = true;
      RecreateOptionsDialogEntryPoint entryPoint = (RecreateOptionsDialogEntryPoint) generatedComponent();
      // Unlike the shared providers, the logger below is a new BottomSheetController each time
      // injection runs; the casts of this require a RecreateOptionsDialog.
      AppComponent singleton = ((FragmentComponentImpl) entryPoint).appComponent;
      ((RecreateOptionsDialog) this).imageLoader = (ImageLoader) singleton.imageLoaderProvider.get();
      ((RecreateOptionsDialog) this).prefs = (RemoteConfig) singleton.remoteConfigProvider.get();
      ((RecreateOptionsDialog) this).stringManager = (LocalizedStringResolver) singleton.stringResolverProvider.get();
      PreferencesStore preferencesStore = (PreferencesStore) singleton.preferencesStoreProvider.get();
      ((RecreateOptionsDialog) this).logger = new BottomSheetController((AnalyticsTracker) singleton.analyticsTrackerProvider.get());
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
    // Returns null only when detached with a false flag; otherwise returns the cached wrapper,
    // creating it if needed.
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
    // Passes on first attach, since the wrapper is still null, and on reattach to the same
    // activity; a different activity fails it.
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

    // A separate wrapper per inflater, so inflated views see this dialog without touching the
    // cached wrapper.
    return inflater.cloneInContext(new InjectedContextWrapper(inflater, this));
  }

  /**
   * Not final, unlike the other overrides here, so a subclass may override it; such an override
   * must call this one or the wrapper and injection are skipped on this path.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    createContextWrapper();
    // Guarded by the injected flag, so this does nothing if onAttach(Activity) already injected.
    injectIfNeeded();
  }
}
