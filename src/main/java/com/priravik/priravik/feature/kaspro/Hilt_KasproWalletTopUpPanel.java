/*
 * Connects a top-up list panel, built on BottomSheetListDialogFragment, to the app's dependency
 * graph when it is attached. The base context is wrapped once in an mp8 by initContextWrapper.
 * inject then assigns the image loader, config, string resolver and analytics from the
 * AppComponent obtained through e(), whose ou holder is created lazily under a lock. getContext
 * and onGetLayoutInflater substitute the wrapped context for the host's. Before attach, getContext
 * may return null and the fields are still unset.
 */
package com.priravik.priravik.feature.kaspro;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.priravik.priravik.ui.fragments.BottomSheetListDialogFragment;

import unnamed.AppComponent;
import unnamed.FragmentComponentImpl;
import coil.ImageLoader;
import unnamed.KasproWalletTopUpPanelInjector;
import unnamed.LocalizedStringResolver;
import unnamed.PreferencesStore;
import unnamed.RemoteConfig;
import androidx.lifecycle.ViewModelProvider;
import unnamed.InjectedContextWrapper;
import unnamed.ComponentManager;
import unnamed.GeneratedComponentOwner;
import unnamed.AppUtils2;
import unnamed.Preconditions;

public abstract class Hilt_KasproWalletTopUpPanel extends BottomSheetListDialogFragment implements GeneratedComponentOwner {
   /**
    * Set on the first e() call and never replaced afterwards; volatile so the unlocked read sees a
    * complete object.
    */
   public volatile ComponentManager componentManager;
   public final Object componentManagerLock;
   public boolean contextInjected;
   public boolean injected;

   public Hilt_KasproWalletTopUpPanel() {
      this.componentManagerLock = new Object();
      this.contextInjected = false;
      this.injected = false;
   }

   /**
    * The null check means the wrapper keeps whichever base context existed on the first call.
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
      // Checked again under the lock so concurrent first calls still create a single ou.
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
      // A null result means the fragment is not attached and contextInjected is false; every other
      // path returns the one wrapper.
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
      // Both attach paths call inject, and the flag makes every call after the first a no-op.
      if (!this.injected) {
         this.injected = true;
         final KasproWalletTopUpPanel panel = (KasproWalletTopUpPanel) this;
         // Assumes the concrete class is KasproWalletTopUpPanel and that e() returns both injector
         // and ApplicationComponent; otherwise a ClassCastException is thrown.
         final AppComponent component = ((FragmentComponentImpl) ((KasproWalletTopUpPanelInjector) this.generatedComponent())).appComponent;
         panel.imageLoader = (ImageLoader) component.imageLoader.get();
         panel.prefs = (RemoteConfig) component.remoteConfig.get();
         panel.stringManager = (LocalizedStringResolver) component.stringResolver.get();
         final PreferencesStore preferencesStore = (PreferencesStore) component.preferencesStore.get();
         // analytics is produced by component.newAnalytics() on this single call.
         panel.analytics = component.newAnalytics();
      }
   }

   @Override
   public final void onAttach(final Activity activity) {
      super.onAttach(activity);
      final InjectedContextWrapper wrapper = this.componentContext;
      boolean sameActivity = true;
      // A mismatch is flagged only when a wrapper already exists and ou.c of it differs from the
      // activity now attaching.
      if (wrapper != null && ComponentManager.unwrapActivity(wrapper) != activity) {
         sameActivity = false;
      }

      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      // The wrapper must exist before inject, and both follow super.onAttach so the attached
      // context is wrapped.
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
      // Returns a clone of the superclass inflater bound to an mp8 made from that inflater and
      // this fragment.
      return inflater.cloneInContext(new InjectedContextWrapper(inflater, this));
   }
}
