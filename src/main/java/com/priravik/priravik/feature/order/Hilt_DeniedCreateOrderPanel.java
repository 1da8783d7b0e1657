/*
 * Injects dependencies into the denied-create-order bottom-sheet panel when it attaches to its
 * host, and gives it a wrapped context. Both onAttach overloads first build the shared
 * contextWrapper and then call inject(), which fills the subclass's fields once from the object
 * returned by generatedComponent(). That component comes from a ComponentManager created lazily
 * with double-checked locking. getContext() and onGetLayoutInflater() hand out
 * InjectedContextWrapper instances tied to this fragment, so lookups and inflated views see the
 * fragment-scoped context rather than the raw host.
 */
package com.priravik.priravik.feature.order;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.priravik.priravik.ui.fragments.BaseBottomSheetDialogFragment;

import unnamed.ActivityRouter;
import unnamed.AnalyticsTracker;
import unnamed.AppComponent;
import unnamed.AppUtils2;
import unnamed.FragmentComponentImpl;
import unnamed.Preconditions;
import unnamed.ComponentManager;
import unnamed.DeniedCreateOrderPanelComponent;
import unnamed.GeneratedComponentOwner;
import coil.ImageLoader;
import unnamed.InjectedContextWrapper;
import unnamed.LocalizedStringResolver;
import unnamed.PreferencesStore;
import unnamed.PromoCodeAnalytics;
import unnamed.RemoteConfig;

public abstract class Hilt_DeniedCreateOrderPanel extends BaseBottomSheetDialogFragment implements GeneratedComponentOwner {
  public InjectedContextWrapper contextWrapper;

  public volatile ComponentManager componentManager;

  /**
   * Lock object used only while componentManager is still null, so the first concurrent callers of
   * generatedComponent() agree on a single manager.
   */
  public final Object componentManagerLock = new Object();

  public boolean contextInitialized = false;

  public boolean injected = false;

  /**
   * Creates the wrapper only on the first call. Later calls keep it even if super.getContext() has
   * changed, and the stored flag later lets getContext() decide whether to hand the wrapper out
   * when the host context is gone.
   */
  public final void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = new InjectedContextWrapper(super.getContext(), this);
      contextInitialized = AppUtils2.checkFragmentFlag(super.getContext());
    }
  }

  public final void inject() {
    if (!injected) {
      injected = true;
      // The result is cast both to DeniedCreateOrderPanelComponent and, two lines below, to
      // ApplicationComponent. Whatever generatedComponent() returns must implement both, or attach
      // fails with ClassCastException.
      DeniedCreateOrderPanelComponent component = (DeniedCreateOrderPanelComponent) generatedComponent();
      DeniedCreateOrderPanel panel = (DeniedCreateOrderPanel) this;
      AppComponent appComponent = ((FragmentComponentImpl) component).appComponent;
      panel.imageLoader = (ImageLoader) appComponent.imageLoaderProvider.get();
      panel.stringManager = (LocalizedStringResolver) appComponent.localizedStringResolverProvider.get();
      PreferencesStore preferencesStore = (PreferencesStore) appComponent.preferencesStoreProvider.get();
      panel.prefs = (RemoteConfig) appComponent.remoteConfigProvider.get();
      AnalyticsTracker analyticsTracker = (AnalyticsTracker) appComponent.analyticsTrackerProvider.get();
      // Builds a fresh PromoCodeAnalytics for each injected panel from the shared tracker, passing
      // false, instead of taking one from a provider.
      panel.promoCodeAnalytics = new PromoCodeAnalytics(analyticsTracker, false);
      ActivityRouter activityRouter = (ActivityRouter) appComponent.activityRouterProvider.get();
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
    // The volatile field plus the recheck inside the lock means only one ComponentManager is ever
    // stored. Every later call skips the lock and goes straight to this delegate.
    return componentManager.generatedComponent();
  }

  @Override
  public final Context getContext() {
    // Returns null only when the host context is null and the stored flag is false. Otherwise it
    // builds the wrapper if needed and returns it, even after the host context has gone.
    if (super.getContext() == null && !contextInitialized) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    InjectedContextWrapper wrapper = contextWrapper;
    // A wrapper left over from an earlier attach must unwrap to this same activity. Otherwise
    // checkArgument rejects the call, so one fragment instance is not reused across activities.
    Preconditions.checkArgument(wrapper == null || ComponentManager.unwrapActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    // Attaching again to the same activity reaches inject() again, but the injected flag turns
    // that call into a no-op.
    inject();
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Wraps the inflater itself, not the contextWrapper field, in a new InjectedContextWrapper on
    // every call. Views inflated through the clone resolve dependencies against this fragment.
    return inflater.cloneInContext(new InjectedContextWrapper(inflater, this));
  }
}
