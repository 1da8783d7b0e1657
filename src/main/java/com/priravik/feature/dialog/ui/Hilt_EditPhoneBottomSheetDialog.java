/*
 * Base bottom sheet for EditPhoneBottomSheetDialog that ties Hilt into the fragment lifecycle and
 * inflates layout_dialog_edit_phone_bottom_sheet. Each onAttach overload first wraps the host
 * context in an InjectedContextWrapper. It then fetches the component once per instance; no field
 * is assigned from it. The ComponentManager is created lazily under componentManagerLock.
 * getContext, onGetLayoutInflater and the default view model factory all route through this
 * fragment, so lookups reach the same component.
 */
package com.priravik.feature.dialog.ui;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pyaterochka.client.R;

import unnamed.AppUtils2;
import unnamed.ComponentManager;
import unnamed.EditPhoneBottomSheetDialog_GeneratedInjector;
import unnamed.GeneratedComponentOwner;
import unnamed.InjectedContextWrapper;
import unnamed.Preconditions;

public abstract class Hilt_EditPhoneBottomSheetDialog extends BottomSheetDialogFragment implements GeneratedComponentOwner {
   public volatile ComponentManager componentManagerHolder;
   public InjectedContextWrapper componentManager;

   @Override
   public final Object generatedComponent() {
      // Double-checked locking on the volatile holder: only the first caller pays for the lock,
      // and the inner check prevents a second manager.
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
         // Null is returned only while detached and before ensureComponentManager has set
         // contextAvailable.
         if(super.getContext() == null && !contextAvailable) {
           return null;
         }
         ensureComponentManager();
         return this.componentManager;
   }

   public final void ensureComponentManager() {
     if(componentManager == null) {
       componentManager = new InjectedContextWrapper(super.getContext(), this);
       contextAvailable = AppUtils2.checkFragmentFlag(super.getContext());
     }
   }
   public final Object componentManagerLock = new Object();
   public boolean injected = false;

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      ensureComponentManager();
      // androidx Fragment.onAttach(Context) calls the Activity overload from inside
      // super.onAttach, so that overload usually injects first and this flag turns the second pass
      // into a no-op.
      if (!injected) {
        injected = true;
        EditPhoneBottomSheetDialog_GeneratedInjector injector = ((EditPhoneBottomSheetDialog_GeneratedInjector) generatedComponent());
        EditPhoneBottomSheetDialog editPhoneBottomSheetDialog = (EditPhoneBottomSheetDialog) this;
        // getClass() throws NullPointerException when the component is null, so this line only
        // checks that a component exists; the dialog gets no fields.
        injector.getClass();
      }
   }

   @Override
   public final void onAttach(Activity activity) {
     super.onAttach(activity);
     InjectedContextWrapper wrapper = componentManager;
     // If a wrapper already exists, its underlying context must be this activity, or attaching
     // fails with IllegalStateException.
     Preconditions.checkState(wrapper == null || ComponentManager.contextOf(wrapper) == activity,
         "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
     ensureComponentManager();
     if (!injected) {
       injected = true;
       EditPhoneBottomSheetDialog_GeneratedInjector injector = ((EditPhoneBottomSheetDialog_GeneratedInjector) generatedComponent());
       EditPhoneBottomSheetDialog editPhoneBottomSheetDialog = (EditPhoneBottomSheetDialog) this;
       injector.getClass();
     }
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
     // Wrapping the default factory lets view models created for this fragment be built from the
     // component.
     return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      return inflater.cloneInContext(new InjectedContextWrapper(inflater, this));
   }

   public Hilt_EditPhoneBottomSheetDialog() {
     // The layout id passed here lets the superclass inflate the dialog's view without an
     // onCreateView override.
     super(R.layout.layout_dialog_edit_phone_bottom_sheet);
   }
}
