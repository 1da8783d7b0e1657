/*
 * Handles dependency setup for the payment-methods bottom-sheet panel during fragment attach. Each
 * attach callback creates the fragment-bound context wrapper and then runs inject() once. inject()
 * draws services from three levels of the component: appComponent providers and methods, the
 * application component, and its activityComponent. The component is produced lazily by a single
 * ComponentManager. getContext() and layout inflation return InjectedContextWrapper objects so
 * that context users see this fragment.
 */
package com.priravik.priravik.feature.payments.panel;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.priravik.priravik.ui.fragments.BaseBottomSheetDialogFragment;

import unnamed.AppComponent;
import unnamed.AppInfoProvider;
import unnamed.AppUtils2;
import unnamed.FragmentComponentImpl;
import unnamed.Preconditions;
import unnamed.ComponentManager;
import unnamed.GeneratedComponentOwner;
import coil.ImageLoader;
import unnamed.InjectedContextWrapper;
import unnamed.LocalizedStringResolver;
import unnamed.PaymentMethodsPanelComponent;
import unnamed.PreferencesStore;
import unnamed.RemoteConfig;
import unnamed.AnalyticsTracker;
import unnamed.KasproFeatureConfigurator;
import unnamed.PaymentsAnalytics;
import unnamed.ScreenViewModelFactory;

public abstract class Hilt_PaymentMethodsPanel extends BaseBottomSheetDialogFragment implements GeneratedComponentOwner {
  public InjectedContextWrapper contextWrapper;

  public volatile ComponentManager componentManager;

  /**
   * Guards only the creation of componentManager. Reads after creation go through the volatile
   * field without locking.
   */
  public final Object componentManagerLock = new Object();

  public boolean contextInitialized = false;

  public boolean injected = false;

  public final void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = new InjectedContextWrapper(super.getContext(), this);
      // Recorded once alongside the wrapper, and consulted by getContext() when the host context
      // is null.
      contextInitialized = AppUtils2.checkFragmentFlag(super.getContext());
    }
  }

  public final void inject() {
    if (!injected) {
      injected = true;
      PaymentMethodsPanelComponent component = (PaymentMethodsPanelComponent) generatedComponent();
      PaymentMethodsPanel panel = (PaymentMethodsPanel) this;
      // The component must implement PaymentMethodsPanelComponent and ApplicationComponent, and
      // its appComponent and activityComponent must both be set, or injection throws.
      FragmentComponentImpl applicationComponent = (FragmentComponentImpl) component;
      AppComponent appComponent = applicationComponent.appComponent;
      panel.imageLoader = (ImageLoader) appComponent.imageLoaderProvider.get();
      panel.stringManager = (LocalizedStringResolver) appComponent.localizedStringResolverProvider.get();
      panel.preferencesStore = (PreferencesStore) appComponent.preferencesStoreProvider.get();
      panel.prefs = (RemoteConfig) appComponent.remoteConfigProvider.get();
      panel.buildConfiguration = (AppInfoProvider) appComponent.appInfoProviderProvider.get();
      // Obtained through a method on appComponent rather than a provider field, unlike the values
      // read with get() above.
      panel.paymentMethodsSource = appComponent.paymentMethodsSource();
      // The handler comes from the nested activityComponent, so it is scoped differently from the
      // app-level services above.
      panel.paymentMethodsHandler = applicationComponent.activityComponent.paymentMethodsHandler();
      panel.paymentsAnalytics = new PaymentsAnalytics((AnalyticsTracker) appComponent.analyticsProvider.get(), () -> appComponent.orderStateReader().getGuid());
      panel.kasproFeatureConfigurator = new KasproFeatureConfigurator(0);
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
    // Only the first callers race into the synchronized block. The inner null check keeps a second
    // manager from replacing the first.
    return componentManager.generatedComponent();
  }

  @Override
  public final Context getContext() {
    // Returns null only while the host context is null and the saved flag is false. Otherwise the
    // single cached wrapper is returned.
    if (super.getContext() == null && !contextInitialized) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return new ScreenViewModelFactory(this, 40);
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    InjectedContextWrapper wrapper = contextWrapper;
    // An existing wrapper whose unwrapped activity differs from the new one makes checkArgument
    // reject this attach.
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
    // A new InjectedContextWrapper is made around the inflater for every request, and the returned
    // clone inflates views against it.
    return inflater.cloneInContext(new InjectedContextWrapper(inflater, this));
  }
}
