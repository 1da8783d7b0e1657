/*
 * Prepares the meet-points bottom-sheet panel by giving it a fragment-bound context and a one-time
 * field injection when it attaches. inject() reads shared services from appComponent and a router
 * from the application-level component. It also hand-assembles a PhoneAuthHelper from the
 * analytics tracker, auth provider and binding provider. The component behind all of this is
 * created lazily by a ComponentManager guarded by double-checked locking. getContext() and
 * onGetLayoutInflater() expose InjectedContextWrapper instances, so work done through the panel's
 * context sees this fragment.
 */
package com.priravik.priravik.feature.other.meetpoint;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.priravik.priravik.ui.fragments.BaseBottomSheetDialogFragment;

import unnamed.AnalyticsTracker;
import unnamed.AppComponent;
import unnamed.AppInfoProvider;
import unnamed.MeetPointAnalytics;
import unnamed.PanelDependencies;
import unnamed.AppUtils2;
import unnamed.FragmentComponentImpl;
import unnamed.ViewModelFactoryScope;
import unnamed.AuthProvider;
import unnamed.BindingProvider;
import unnamed.Preconditions;
import unnamed.ComponentManager;
import unnamed.GeneratedComponentOwner;
import coil.ImageLoader;
import unnamed.InjectedContextWrapper;
import unnamed.LocalizedStringResolver;
import unnamed.MeetPointRouter;
import unnamed.MeetPointsConfig;
import unnamed.MeetPointsPanelComponent;
import unnamed.PhoneAuthHelper;
import unnamed.PreferencesStore;
import unnamed.RemoteConfig;
import unnamed.ScreenViewModelFactory;

public abstract class Hilt_MeetPointsPanel extends BaseBottomSheetDialogFragment implements GeneratedComponentOwner {
  public InjectedContextWrapper contextWrapper;

  public volatile ComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean contextInitialized = false;

  /**
   * Set to true as the first step of inject(), so even a partially failed injection is not
   * repeated.
   */
  public boolean injected = false;

  public final void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = new InjectedContextWrapper(super.getContext(), this);
      // The stored flag is what lets getContext() return the wrapper after the host context has
      // been cleared.
      contextInitialized = AppUtils2.checkFragmentFlag(super.getContext());
    }
  }

  public final void inject() {
    if (!injected) {
      injected = true;
      MeetPointsPanelComponent component = (MeetPointsPanelComponent) generatedComponent();
      MeetPointsPanel panel = (MeetPointsPanel) this;
      // The same component object is used at two levels: its appComponent supplies most services,
      // while meetPointRouterProvider is read from the application component itself.
      FragmentComponentImpl applicationComponent = (FragmentComponentImpl) component;
      AppComponent appComponent = applicationComponent.appComponent;
      panel.imageLoader = (ImageLoader) appComponent.imageLoaderProvider.get();
      panel.stringManager = (LocalizedStringResolver) appComponent.localizedStringResolverProvider.get();
      panel.preferencesStore = (PreferencesStore) appComponent.preferencesStoreProvider.get();
      panel.viewModelFactory = (ViewModelFactoryScope) applicationComponent.viewModelFactoryProvider.get();
      panel.prefs = (RemoteConfig) appComponent.remoteConfigProvider.get();
      // The router comes from applicationComponent's own provider, not from appComponent like the
      // fields above.
      panel.meetPointRouter = (MeetPointRouter) applicationComponent.meetPointRouterProvider.get();
      AnalyticsTracker analyticsTracker = (AnalyticsTracker) appComponent.analyticsTrackerProvider.get();
      AuthProvider authProvider = appComponent.authProvider();
      BindingProvider bindingProvider = appComponent.bindingProvider();
      // The helper is built field by field rather than taken from a provider. Each injected panel
      // therefore gets its own instance, while the tracker, auth provider and binding provider
      // passed in are the ones obtained from appComponent.
      PhoneAuthHelper phoneAuthHelper = new PhoneAuthHelper();
      phoneAuthHelper.analyticsTracker = analyticsTracker;
      phoneAuthHelper.authProvider = authProvider;
      phoneAuthHelper.bindingProvider = bindingProvider;
      // phone, code and token all start as empty strings and enabled starts true. Any code reading
      // the helper right after injection sees these values until they are changed.
      phoneAuthHelper.phone = "";
      phoneAuthHelper.code = "";
      phoneAuthHelper.token = "";
      phoneAuthHelper.enabled = true;
      // The panel gets the helper only after all of its fields are set, so the panel never sees a
      // half-filled helper.
      panel.phoneAuthHelper = phoneAuthHelper;
      panel.buildConfiguration = (AppInfoProvider) appComponent.appInfoProviderProvider.get();
      panel.panelDependencies = new PanelDependencies(panel.buildConfiguration);
      panel.meetPointAnalytics = new MeetPointAnalytics(analyticsTracker);
      MeetPointsConfig meetPointsConfig = (MeetPointsConfig) appComponent.meetPointsConfigProvider.get();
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
    // At most one ComponentManager is stored, thanks to the null check repeated inside the lock.
    // Its generatedComponent() result feeds every cast in inject().
    return componentManager.generatedComponent();
  }

  @Override
  public final Context getContext() {
    // Only this combination, a null host context and a false flag, yields null. Otherwise the
    // cached wrapper is created if needed and returned.
    if (super.getContext() == null && !contextInitialized) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return new ScreenViewModelFactory(this, 12);
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    InjectedContextWrapper wrapper = contextWrapper;
    // A second attach with a different activity than the one inside the existing wrapper fails
    // this check before any re-initialisation.
    Preconditions.checkArgument(wrapper == null || ComponentManager.unwrapActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Wraps the inflater, with this fragment, in a new InjectedContextWrapper and returns a cloned
    // inflater bound to it.
    return inflater.cloneInContext(new InjectedContextWrapper(inflater, this));
  }
}
