/*
 * Attaches dependency state to the price-details bottom-sheet panel. When the fragment is
 * attached, it prepares a fragment-bound context wrapper and then runs a one-time injection. That
 * injection copies the image loader, string resolver, preferences store and analytics tracker out
 * of the appComponent held by the lazily created component. The wrapper, the lazily built
 * ComponentManager and the two boolean flags are per-instance state that the attach callbacks set
 * up before getContext() or layout inflation depend on them.
 */
package com.priravik.priravik.feature.order.price_details;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.priravik.priravik.ui.fragments.BaseBottomSheetDialogFragment;

import unnamed.AnalyticsTracker;
import unnamed.AppComponent;
import unnamed.AppUtils2;
import unnamed.FragmentComponentImpl;
import unnamed.Preconditions;
import unnamed.ComponentManager;
import unnamed.GeneratedComponentOwner;
import coil.ImageLoader;
import unnamed.InjectedContextWrapper;
import unnamed.LocalizedStringResolver;
import unnamed.PreferencesStore;
import unnamed.PriceDetailsPanelComponent;
import unnamed.RemoteConfig;

public abstract class Hilt_PriceDetailsPanel extends BaseBottomSheetDialogFragment implements GeneratedComponentOwner {
  public InjectedContextWrapper contextWrapper;

  /**
   * Volatile so that a thread skipping the lock in generatedComponent() sees a fully published
   * manager.
   */
  public volatile ComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean contextInitialized = false;

  public boolean injected = false;

  /**
   * Must run before getContext() returns a wrapper. Both attach paths call it ahead of inject(),
   * and getContext() calls it lazily as well.
   */
  public final void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = new InjectedContextWrapper(super.getContext(), this);
      contextInitialized = AppUtils2.checkFragmentFlag(super.getContext());
    }
  }

  /**
   * Runs its body at most once per instance because of the flag. This means fields are not
   * refreshed when the fragment attaches again.
   */
  public final void inject() {
    if (!injected) {
      injected = true;
      PriceDetailsPanelComponent component = (PriceDetailsPanelComponent) generatedComponent();
      PriceDetailsPanel panel = (PriceDetailsPanel) this;
      // All four values come from the same appComponent obtained by casting the component to
      // ApplicationComponent. The cast fails if the component does not implement it.
      AppComponent appComponent = ((FragmentComponentImpl) component).appComponent;
      panel.imageLoader = (ImageLoader) appComponent.imageLoaderProvider.get();
      panel.stringManager = (LocalizedStringResolver) appComponent.localizedStringResolverProvider.get();
      PreferencesStore preferencesStore = (PreferencesStore) appComponent.preferencesStoreProvider.get();
      panel.prefs = (RemoteConfig) appComponent.remoteConfigProvider.get();
      // Unlike some sibling panels, the tracker is stored directly on the panel rather than
      // wrapped in a helper object.
      panel.analytics = (AnalyticsTracker) appComponent.analyticsTrackerProvider.get();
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
    // The first call pays for the locked creation; later calls read the volatile field and
    // delegate without locking.
    return componentManager.generatedComponent();
  }

  @Override
  public final Context getContext() {
    // Null is returned only when the host context is null and the flag saved from
    // checkFragmentFlag is false.
    if (super.getContext() == null && !contextInitialized) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The default factory from the superclass is passed through ViewModelFactoryHelper, with this
    // fragment as the owner argument.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    InjectedContextWrapper wrapper = contextWrapper;
    // Compares the activity behind any existing wrapper with the activity now being attached and
    // rejects a mismatch.
    Preconditions.checkArgument(wrapper == null || ComponentManager.unwrapActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    // Both overloads end in the same two calls, so injection happens whichever attach callback the
    // framework uses.
    inject();
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each inflation request clones the inflater into a fresh wrapper. The contextWrapper field is
    // left untouched.
    return inflater.cloneInContext(new InjectedContextWrapper(inflater, this));
  }
}
