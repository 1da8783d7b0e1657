/*
 * Base bottom sheet for DebtInfoPanel that ties Hilt injection into the fragment lifecycle and
 * inflates fragment_debt_info. Each onAttach overload first wraps the host context in an
 * InjectedContextWrapper. It then fills, once per instance, the panel's app info provider, image
 * loader and debt info interactor from the shared AppComponent. generatedComponent creates a
 * single ComponentManager lazily under componentManagerLock. getContext, onGetLayoutInflater and
 * the default view model factory all go through this fragment, so views and view models resolve
 * against the same component.
 */
package com.priravik.feature.debt.ui;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pyaterochka.client.R;

import unnamed.AppInfoProvider;
import unnamed.AppUtils2;
import unnamed.AppComponent;
import unnamed.ComponentManager;
import unnamed.DebtInfoPanel_GeneratedInjector;
import unnamed.FragmentComponentImpl;
import unnamed.GeneratedComponentOwner;
import coil.ImageLoader;
import unnamed.InjectedContextWrapper;
import unnamed.Preconditions;

public abstract class Hilt_DebtInfoPanel extends BottomSheetDialogFragment implements GeneratedComponentOwner {
   public volatile ComponentManager componentManagerHolder;
   public InjectedContextWrapper componentManager;

   @Override
   public final Object generatedComponent() {
      // Double-checked locking: the volatile read skips the lock once the manager exists, and the
      // second check inside the lock stops two racing threads from each building a manager.
      if (this.componentManagerHolder == null) {
         Object lock;
         synchronized((lock = this.componentManagerLock)) {
           if(componentManagerHolder == null) {
             this.componentManagerHolder = new ComponentManager(this);
           }
         }
      }

      return this.componentManagerHolder.generatedComponent();
   }
   public boolean contextAvailable = false;

   @Override
   public final Context getContext() {
         // Returns null only before attach, when the platform has no context and contextAvailable
         // was never set; otherwise callers get the wrapper, not the raw host context.
         if(super.getContext() == null && !contextAvailable) {
           return null;
         }
         ensureComponentManager();
         return this.componentManager;
   }

   public final void ensureComponentManager() {
     if(componentManager == null) {
       componentManager = new InjectedContextWrapper(super.getContext(), this);
       // contextAvailable is computed once, when the wrapper is first built, and getContext falls
       // back on it when super.getContext() is null.
       contextAvailable = AppUtils2.checkFragmentFlag(super.getContext());
     }
   }
   public final Object componentManagerLock = new Object();
   public boolean injected = false;

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      ensureComponentManager();
      injectIfNeeded();
   }

   @Override
   public final void onAttach(Activity activity) {
     super.onAttach(activity);
     InjectedContextWrapper wrapper = componentManager;
     // A reattach is rejected unless the existing wrapper's underlying context is this same
     // activity.
     Preconditions.checkState(wrapper == null || ComponentManager.contextOf(wrapper) == activity,
         "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
     ensureComponentManager();
     injectIfNeeded();
   }

   public final void injectIfNeeded() {
     // The flag limits injection to one pass although both onAttach overloads call this; it is set
     // before the lookups, so a failing provider is not retried.
     if (!injected) {
       injected = true;
       DebtInfoPanel_GeneratedInjector injector = (DebtInfoPanel_GeneratedInjector) this.generatedComponent();
       DebtInfoPanel panel = (DebtInfoPanel) this;
       // The cast assumes generatedComponent returned a FragmentComponentImpl; its appComponent
       // supplies instances shared with the rest of the app.
       AppComponent component = ((FragmentComponentImpl) injector).appComponent;
       panel.appInfoProvider = (AppInfoProvider) component.appInfoProviderProvider.get();
       panel.imageLoader = (ImageLoader) component.imageLoaderProvider.get();
       panel.debtInfoAnalytics = component.debtInfoInteractor();
     }
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
     return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Cloning the inflater into a wrapper bound to this fragment lets views inflated here reach
      // the fragment's component.
      return inflater.cloneInContext(new InjectedContextWrapper(inflater, this));
   }

   public Hilt_DebtInfoPanel() {
     // Giving the layout to the superclass constructor lets the fragment inflate
     // fragment_debt_info without overriding onCreateView.
     super(R.layout.fragment_debt_info);
   }
}
