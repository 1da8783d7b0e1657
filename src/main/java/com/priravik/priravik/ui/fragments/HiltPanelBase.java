/*
 * Hilt's base shared by the bottom-sheet panels the first commit gives no Hilt_ base (written): wraps the
 * context once, then fills the base fields from the app graph on attach, as the other panels' Hilt_ bases do;
 * each panel's Hilt_ class adds its own fields in injectPanel.
 */
package com.priravik.priravik.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import coil.ImageLoader;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import unnamed.AppComponent;
import unnamed.AppUtils2;
import unnamed.ComponentManager;
import unnamed.FragmentComponentImpl;
import unnamed.GeneratedComponentOwner;
import unnamed.InjectedContextWrapper;
import unnamed.LocalizedStringResolver;
import unnamed.Preconditions;
import unnamed.RemoteConfig;

public abstract class HiltPanelBase extends BaseBottomSheetDialogFragment implements GeneratedComponentOwner {
   public volatile ComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   public boolean contextInjected = false;
   public boolean injected = false;
   public InjectedContextWrapper componentContext;

   /**
    * Builds the wrapper only on the first call, from the fragment's host context; later calls keep
    * that first wrapper, and onAttach(Activity) compares it against the newly attached activity.
    */
   public final void initContextWrapper() {
      if (componentContext == null) {
         componentContext = new InjectedContextWrapper(super.getContext(), this);
         contextInjected = AppUtils2.checkFragmentFlag(super.getContext());
      }
   }

   @Override
   public final Object generatedComponent() {
      // Double-checked locking: the unlocked read skips the lock once the manager exists, and the
      // volatile field makes a manager built under the lock visible to other threads.
      if (componentManager == null) {
         synchronized (componentManagerLock) {
            if (componentManager == null) {
               componentManager = new ComponentManager(this);
            }
         }
      }
      return componentManager.generatedComponent();
   }

   @Override
   public final Context getContext() {
      // With no host context, the fragment reports null unless the flag saved at wrapping time was
      // true; in that case it keeps handing out the wrapper.
      if (super.getContext() == null && !contextInjected) {
         return null;
      }
      initContextWrapper();
      return componentContext;
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Wraps the fragment's usual default factory in Hilt's fragment factory.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public final void inject() {
      // Both onAttach overloads call inject, so this flag keeps the fields from being filled
      // twice.
      if (!injected) {
         injected = true;
         AppComponent component = ((FragmentComponentImpl) generatedComponent()).appComponent;
         imageLoader = (ImageLoader) component.imageLoader.get();
         prefs = (RemoteConfig) component.remoteConfig.get();
         stringManager = (LocalizedStringResolver) component.stringResolver.get();
         // Runs after the base fields are set, so a panel's own injection can rely on imageLoader,
         // prefs and stringManager.
         injectPanel(component);
      }
   }

   /** Fills the panel's own injected fields, beyond the base's. */
   protected void injectPanel(AppComponent component) {
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      InjectedContextWrapper wrapper = componentContext;
      // The first attach has no wrapper yet and passes; a later attach to a different activity
      // fails here instead of keeping a stale component.
      Preconditions.checkState(wrapper == null || ComponentManager.unwrapActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      initContextWrapper();
      inject();
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      initContextWrapper();
      inject();
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // Clones the inflater with a wrapper over it, so views the panel inflates see the injected
      // context.
      return inflater.cloneInContext(new InjectedContextWrapper(inflater, this));
   }
}
