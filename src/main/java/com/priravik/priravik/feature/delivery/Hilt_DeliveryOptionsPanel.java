/*
 * Wires a bottom-sheet panel into the app's dependency graph before it is used. On attach,
 * initContextWrapper wraps the host context once in an mp8. inject then fills the
 * DeliveryOptionsPanel fields from the AppComponent reached through e(), which builds its ou
 * holder lazily and only once. getContext and onGetLayoutInflater hand out the wrapped context
 * instead of the raw one. Calls must follow attach: before it, getContext can return null and no
 * fields are set.
 */
package com.priravik.priravik.feature.delivery;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.priravik.priravik.ui.fragments.BaseBottomSheetDialogFragment;

import unnamed.AnalyticsTracker;
import unnamed.AppComponent;
import unnamed.FragmentComponentImpl;
import unnamed.ViewModelFactoryScope;
import unnamed.BottomSheetController;
import unnamed.DeliveryOptionsPanelInjector;
import coil.ImageLoader;
import unnamed.LocalizedStringResolver;
import unnamed.PanelHelper;
import unnamed.PreferencesStore;
import unnamed.RemoteConfig;
import androidx.lifecycle.ViewModelProvider;
import unnamed.InjectedContextWrapper;
import unnamed.ComponentManager;
import unnamed.GeneratedComponentOwner;
import unnamed.AppUtils2;
import unnamed.Preconditions;
import unnamed.ScreenViewModelFactory;

public abstract class Hilt_DeliveryOptionsPanel extends BaseBottomSheetDialogFragment implements GeneratedComponentOwner {
   /**
    * Created on the first e() call; volatile so a thread that skips the lock still sees a fully
    * published reference.
    */
   public volatile ComponentManager componentManager;
   public final Object componentManagerLock;
   public boolean contextInjected;
   public boolean injected;

   public Hilt_DeliveryOptionsPanel() {
      this.componentManagerLock = new Object();
      this.contextInjected = false;
      this.injected = false;
   }

   /**
    * Builds the wrapper only once, so later calls keep the first base context; contextInjected
    * records th5.q for that same context.
    */
   public final void initContextWrapper() {
      if (this.componentContext == null) {
         this.componentContext = new InjectedContextWrapper(super.getContext(), this);
         this.contextInjected = AppUtils2.INSTANCE.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   public InjectedContextWrapper componentContext;

   @Override
   public final Object generatedComponent() {
      // Double-checked locking: the unlocked test skips the lock once the field is set, and the
      // second test inside the lock stops two threads from each creating an ou.
      if (this.componentManager == null) {
         synchronized(this.componentManagerLock) {
            if (this.componentManager == null) {
               this.componentManager = new ComponentManager(this);
            }
         }
      }

      return this.componentManager.generatedComponent();
   }

   @Override
   public final Context getContext() {
      // Before attach super.getContext() is null, and unless contextInjected was set the fragment
      // reports no context rather than building a wrapper around null.
      if (super.getContext() == null && !this.contextInjected) {
         return null;
      } else {
         this.initContextWrapper();
         return this.componentContext;
      }
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return new ScreenViewModelFactory(this, 9);
   }

   public final void inject() {
      // Both onAttach overloads call inject, so this flag keeps the fields from being reassigned
      // on a second call.
      if (!this.injected) {
         this.injected = true;
         // These casts assume the concrete class is DeliveryOptionsPanel and that e() yields an
         // object that is both injector and ApplicationComponent; otherwise a ClassCastException
         // is thrown here.
         final DeliveryOptionsPanel panel = (DeliveryOptionsPanel) this;
         final DeliveryOptionsPanelInjector injector = (DeliveryOptionsPanelInjector) this.generatedComponent();
         final FragmentComponentImpl applicationComponent = (FragmentComponentImpl) injector;
         final AppComponent component = applicationComponent.appComponent;
         panel.imageLoader = (ImageLoader) component.imageLoader.get();
         panel.prefs = (RemoteConfig) component.remoteConfig.get();
         panel.stringManager = (LocalizedStringResolver) component.stringResolver.get();
         panel.viewModelFactory = (ViewModelFactoryScope) applicationComponent.viewModelFactoryProvider.get();
         panel.factory = getDefaultViewModelProviderFactory();
         final PreferencesStore preferencesStore = (PreferencesStore) component.preferencesStore.get();
         // Unlike the other fields, panelHelper comes from the application component itself, not
         // from its appComponent.
         panel.panelHelper = (PanelHelper) applicationComponent.panelHelper.get();
         final AnalyticsTracker tracker = (AnalyticsTracker) component.analyticsTrackerProvider.get();
         // Throws NullPointerException if the provider gave null, before the tracker is wrapped in
         // a BottomSheetController.
         tracker.getClass();
         panel.analytics = new BottomSheetController(tracker);
      }
   }

   @Override
   public final void onAttach(final Activity activity) {
      super.onAttach(activity);
      final InjectedContextWrapper wrapper = this.componentContext;
      boolean sameActivity = true;
      // sameActivity turns false only when a wrapper already exists and ou.c of it is not this
      // activity, that is, on a second attach to another activity.
      if (wrapper != null && ComponentManager.contextOf(wrapper) != activity) {
         sameActivity = false;
      }

      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      // Runs after super.onAttach so the base context read here is the attached one.
      this.initContextWrapper();
      this.inject();
   }

   @Override
   public final void onAttach(final Context context) {
      super.onAttach(context);
      this.initContextWrapper();
      this.inject();
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(final Bundle bundle) {
      final LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // cloneInContext returns a copy of the inflater bound to an mp8 built from it and this
      // fragment, so layouts this fragment inflates get that object as their context.
      return inflater.cloneInContext(new InjectedContextWrapper(inflater, this));
   }
}
