/*
 * Attaches a dialog fragment to the app's dependency graph. On attach it wraps the base context
 * once in an InjectedContextWrapper, then inject copies services from the AppComponent into the AddContactFragment
 * fields. getContext and onGetLayoutInflater expose that wrapper in place of the host context.
 * Unlike the panel classes, this one keeps no component holder of its own, and the e() it calls is
 * not defined in this class.
 */
package com.priravik.priravik.feature.emergency;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.priravik.priravik.ui.fragments.BaseDialogFragment;

import unnamed.AddContactDependency;
import unnamed.AddContactFragmentInjector;
import unnamed.AnalyticsTracker;
import unnamed.AppComponent;
import unnamed.FragmentComponentImpl;
import coil.ImageLoader;
import unnamed.LocalizedStringResolver;
import unnamed.LogScope;
import unnamed.PreferencesStore;
import unnamed.RemoteConfig;
import unnamed.SessionInfo2;
import unnamed.InjectedContextWrapper;
import unnamed.ComponentManager;
import unnamed.AppUtils2;
import unnamed.Preconditions;

public abstract class Hilt_AddContactFragment extends BaseDialogFragment {
   public boolean contextInjected;
   public boolean injected;

   public Hilt_AddContactFragment() {
      this.contextInjected = false;
      this.injected = false;
   }

   public final void initContextWrapper() {
      // Only the first call creates the wrapper; contextInjected stores the get-context fix flag for the same base
      // context.
      if (this.componentContext == null) {
         this.componentContext = new InjectedContextWrapper(super.getContext(), this);
         this.contextInjected = AppUtils2.checkFragmentFlag(super.getContext());
      }

   }

   public InjectedContextWrapper componentContext;

   @Override
   public final Context getContext() {
      // With no attached base context and contextInjected false, null is returned instead of a
      // wrapper around null.
      if (super.getContext() == null && !this.contextInjected) {
         return null;
      } else {
         this.initContextWrapper();
         return this.componentContext;
      }
   }

   @Override
   public final void inject() {
      // Both onAttach overloads reach inject, and the flag limits the assignments to the first
      // call.
      if (!this.injected) {
         this.injected = true;
         final AddContactFragment fragment = (AddContactFragment) this;
         // Throws ClassCastException unless this is an AddContactFragment and e() returns an
         // object that is both an AddContactFragmentInjector and an ApplicationComponent.
         final AppComponent component = ((FragmentComponentImpl) ((AddContactFragmentInjector) this.generatedComponent())).appComponent;
         final AnalyticsTracker analyticsTracker = (AnalyticsTracker) component.analyticsTracker.get();
         final ImageLoader imageLoader = (ImageLoader) component.imageLoader.get();
         final LogScope logScope = (LogScope) component.logScope.get();
         final SessionInfo2 cacheStore = (SessionInfo2) component.cacheStore.get();
         fragment.prefs = (RemoteConfig) component.remoteConfig.get();
         fragment.stringManager = (LocalizedStringResolver) component.stringResolver.get();
         // resultHandler receives the PreferencesStore instance from the component.
         fragment.resultHandler = (PreferencesStore) component.preferencesStore.get();
         final AddContactDependency dependency = (AddContactDependency) component.dependency.get();
      }
   }

   @Override
   public final void onAttach(final Activity activity) {
      super.onAttach(activity);
      final InjectedContextWrapper wrapper = this.componentContext;
      boolean sameActivity = true;
      // sameActivity becomes false only on a second attach to an activity other than the one ComponentManager.contextOf
      // reports for the existing wrapper.
      if (wrapper != null && ComponentManager.contextOf(wrapper) != activity) {
         sameActivity = false;
      }

      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      // The wrapper is built before inject runs, and both come after super.onAttach so the
      // attached base context is the one wrapped.
      this.initContextWrapper();
      this.inject();
   }

   @Override
   public void onAttach(final Context context) {
      super.onAttach(context);
      this.initContextWrapper();
      this.inject();
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(final Bundle bundle) {
      final LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // The inflater clone carries an InjectedContextWrapper built from the inflater and this fragment, so views
      // inflated through it get that object as their context.
      return inflater.cloneInContext(new InjectedContextWrapper(inflater, this));
   }
}
