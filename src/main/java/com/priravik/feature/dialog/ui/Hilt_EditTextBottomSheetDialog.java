/*
 * Base bottom sheet for EditTextBottomSheetDialog that ties Hilt into the fragment lifecycle. Each
 * onAttach overload first wraps the host context in an InjectedContextWrapper. It then fetches the
 * component once per instance and assigns no field from it. The ComponentManager is created lazily
 * under componentManagerLock. getContext, onGetLayoutInflater and the default view model factory
 * all hand out context or factories bound to this fragment, so lookups reach one component.
 */
package com.priravik.feature.dialog.ui;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import unnamed.AppUtils2;
import unnamed.ComponentManager;
import unnamed.EditTextBottomSheetDialog_GeneratedInjector;
import unnamed.GeneratedComponentOwner;
import unnamed.InjectedContextWrapper;
import unnamed.Preconditions;

public abstract class Hilt_EditTextBottomSheetDialog extends BottomSheetDialogFragment implements GeneratedComponentOwner {
   public volatile ComponentManager componentManagerHolder;
   public InjectedContextWrapper componentManager;

   @Override
   public final Object generatedComponent() {
      // The volatile read lets later calls skip the lock; the recheck inside it ensures only one
      // ComponentManager is ever stored.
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
         // Before attach, with no platform context and contextAvailable still false, callers get
         // null instead of a wrapper around nothing.
         if(super.getContext() == null && !contextAvailable) {
           return null;
         }
         ensureComponentManager();
         return this.componentManager;
   }

   public final void ensureComponentManager() {
     if(componentManager == null) {
       componentManager = new InjectedContextWrapper(super.getContext(), this);
       // checkFragmentFlag is evaluated once against the host context, at the same time the
       // wrapper is first created.
       contextAvailable = AppUtils2.checkFragmentFlag(super.getContext());
     }
   }
   public final Object componentManagerLock = new Object();
   public boolean injected = false;

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      ensureComponentManager();
      // The flag makes injection a single pass; the Activity overload, reached through
      // super.onAttach, normally runs it first.
      if (!injected) {
        injected = true;
        EditTextBottomSheetDialog_GeneratedInjector injector = ((EditTextBottomSheetDialog_GeneratedInjector) generatedComponent());
        EditTextBottomSheetDialog editTextBottomSheetDialog = (EditTextBottomSheetDialog) this;
        // getClass() here serves only to throw NullPointerException on a null component.
        injector.getClass();
      }
   }

   @Override
   public final void onAttach(Activity activity) {
     super.onAttach(activity);
     InjectedContextWrapper wrapper = componentManager;
     // Fails with IllegalStateException when an existing wrapper points at a different activity
     // than the one now attaching.
     Preconditions.checkState(wrapper == null || ComponentManager.contextOf(wrapper) == activity,
         "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
     ensureComponentManager();
     if (!injected) {
       injected = true;
       EditTextBottomSheetDialog_GeneratedInjector injector = ((EditTextBottomSheetDialog_GeneratedInjector) generatedComponent());
       EditTextBottomSheetDialog editTextBottomSheetDialog = (EditTextBottomSheetDialog) this;
       injector.getClass();
     }
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
     return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Views inflated through the cloned inflater see a context tied to this fragment's
      // component.
      return inflater.cloneInContext(new InjectedContextWrapper(inflater, this));
   }

   /**
    * No layout id reaches the superclass, so any view must come from the subclass.
    */
   public Hilt_EditTextBottomSheetDialog() {
   }
}
