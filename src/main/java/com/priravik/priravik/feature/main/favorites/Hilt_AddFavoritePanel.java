/*
 * Supplies AddFavoritePanel with an image loader, remote config, string resolver and the object
 * returned by the singleton's getNewFavorites(), the first time the fragment attaches. Either
 * onAttach overload creates the context wrapper and then injects through the component reached by
 * generatedComponent(). getContext() and onGetLayoutInflater() expose InjectedContextWrapper
 * instances that carry this fragment.
 */
package com.priravik.priravik.feature.main.favorites;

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
import unnamed.AddFavoritePanelEntryPoint;

/**
 * A fragment that implements the basic Hilt Android setup. This is a generated class.
 */
public abstract class Hilt_AddFavoritePanel extends BottomSheetListDialogFragment implements GeneratedComponentOwner {
  /**
   * Volatile because generatedComponent() reads it outside the lock; without it a half-built
   * manager could be seen.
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
      // Computed only when the wrapper is first created and never refreshed; getContext() consults
      // it once the host context is null.
      contextWrapperFlag = AppUtils2.checkFragmentFlag(super.getContext());
    }
  }

  /**
   * Injects the fragment if it has not already been injected.
   */
  public final void injectIfNeeded() {
    if (!injected) {
      // Flipped first, so re-entry during injection or a second attach skips the whole block.
      injected = true;
      AddFavoritePanelEntryPoint entryPoint = (AddFavoritePanelEntryPoint) generatedComponent();
      // Every dependency below, including getNewFavorites(), comes from this singleton component;
      // the casts of this demand an AddFavoritePanel instance.
      AppComponent singleton = ((FragmentComponentImpl) entryPoint).appComponent;
      ((AddFavoritePanel) this).imageLoader = (ImageLoader) singleton.imageLoaderProvider.get();
      ((AddFavoritePanel) this).prefs = (RemoteConfig) singleton.remoteConfigProvider.get();
      ((AddFavoritePanel) this).stringManager = (LocalizedStringResolver) singleton.stringResolverProvider.get();
      PreferencesStore preferencesStore = (PreferencesStore) singleton.preferencesStoreProvider.get();
      ((AddFavoritePanel) this).favoritesAnalytics = singleton.getNewFavorites();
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

    // Only the manager's creation is guarded; each call still asks the manager for its component.
    return componentManager.generatedComponent();
  }

  @Override
  public final Context getContext() {
    // With no host context and a false flag this returns null; in every other case it returns the
    // one cached wrapper.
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
    // Fails when an existing wrapper wraps an activity other than the one now attaching; a first
    // attach passes because the wrapper is still null.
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

    // The clone uses a new InjectedContextWrapper around the inflater, so inflated views reach
    // this fragment.
    return inflater.cloneInContext(new InjectedContextWrapper(inflater, this));
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    createContextWrapper();
    // Wrapper creation precedes injection here as in the Activity overload; both steps are
    // idempotent.
    injectIfNeeded();
  }
}
