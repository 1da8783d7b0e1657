/*
 * Prepares a wallet-info bottom-sheet panel for use by wiring it to the app's dependency graph on
 * attach. initContextWrapper wraps the host context once in an mp8. inject then copies the image
 * loader, config, string resolver and analytics from the AppComponent that e() reaches through a
 * lazily built ou. getContext and onGetLayoutInflater return the wrapped context rather than the
 * host's. Nothing is injected and getContext may be null until the fragment is attached.
 */
package com.priravik.priravik.feature.kaspro;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.priravik.priravik.ui.fragments.BaseBottomSheetDialogFragment;

import unnamed.AppComponent;
import unnamed.FragmentComponentImpl;
import coil.ImageLoader;
import unnamed.KasproWalletInfoPanelInjector;
import unnamed.LocalizedStringResolver;
import unnamed.PreferencesStore;
import unnamed.RemoteConfig;
import androidx.lifecycle.ViewModelProvider;
import unnamed.InjectedContextWrapper;
import unnamed.ComponentManager;
import unnamed.GeneratedComponentOwner;
import unnamed.AppUtils2;
import unnamed.Preconditions;

public abstract class Hilt_KasproWalletInfoPanel extends BaseBottomSheetDialogFragment implements GeneratedComponentOwner {
   /**
    * Stays null until e() first runs; volatile so the reference read outside the lock is fully
    * published.
    */
   public volatile ComponentManager componentManager;
   public final Object componentManagerLock;
   public boolean contextInjected;
   public boolean injected;

   public Hilt_KasproWalletInfoPanel() {
      this.componentManagerLock = new Object();
      this.contextInjected = false;
      this.injected = false;
   }

   /**
    * Guarded by the null check so the wrapper is made once, around the first base context seen.
    */
   public final void initContextWrapper() {
      if (this.componentContext == null) {
         this.componentContext = new InjectedContextWrapper(super.getContext(), this);
         this.contextInjected = AppUtils2.checkFragmentFlag(super.getContext());
      }

   }

   public InjectedContextWrapper componentContext;

   @Override
   public final Object generatedComponent() {
      // The second null test inside the lock keeps two racing threads from creating separate ou
      // instances.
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
      // Returns null only while there is no base context and contextInjected is false; otherwise
      // it builds the wrapper if needed and returns it.
      if (super.getContext() == null && !this.contextInjected) {
         return null;
      } else {
         this.initContextWrapper();
         return this.componentContext;
      }
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public final void inject() {
      // The guard matters because both onAttach overloads call inject; without it the fields would
      // be assigned again.
      if (!this.injected) {
         this.injected = true;
         final KasproWalletInfoPanel panel = (KasproWalletInfoPanel) this;
         // ClassCastException here if this is not a KasproWalletInfoPanel or e() does not yield an
         // object that is both injector and ApplicationComponent.
         final AppComponent component = ((FragmentComponentImpl) ((KasproWalletInfoPanelInjector) this.generatedComponent())).appComponent;
         panel.imageLoader = (ImageLoader) component.imageLoader.get();
         panel.prefs = (RemoteConfig) component.remoteConfig.get();
         panel.stringManager = (LocalizedStringResolver) component.stringResolver.get();
         final PreferencesStore preferencesStore = (PreferencesStore) component.preferencesStore.get();
         // analytics comes from component.newAnalytics() rather than from a provider.
         panel.analytics = component.newAnalytics();
      }
   }

   @Override
   public final void onAttach(final Activity activity) {
      super.onAttach(activity);
      final InjectedContextWrapper wrapper = this.componentContext;
      boolean sameActivity = true;
      // Fails the w29.h check only when an existing wrapper belongs to an activity other than the
      // new one.
      if (wrapper != null && ComponentManager.unwrapActivity(wrapper) != activity) {
         sameActivity = false;
      }

      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      // Done after super.onAttach so the wrapper is built around the attached context, then inject
      // runs.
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
      // Inflation in this fragment goes through a clone bound to an mp8 of the inflater and this
      // fragment.
      return inflater.cloneInContext(new InjectedContextWrapper(inflater, this));
   }
}
