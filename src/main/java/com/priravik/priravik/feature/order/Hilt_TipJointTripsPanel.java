/*
 * Dependency setup for the tip panel for joint trips, a plain BottomSheetDialogFragment whose
 * layout is fixed in the constructor. On attach, the context wrapper is created first and then
 * inject() runs once. It reads the image loader and the joint-trip tip handler from the lazily
 * built component behind generatedComponent(). getContext() and the layout inflater both expose
 * InjectedContextWrapper instances bound to this fragment, and the view-model factory is wrapped
 * the same way.
 */
package com.priravik.priravik.feature.order;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pyaterochka.client.R;

import unnamed.AppUtils2;
import unnamed.FragmentComponentImpl;
import unnamed.Preconditions;
import unnamed.ComponentManager;
import unnamed.GeneratedComponentOwner;
import coil.ImageLoader;
import unnamed.InjectedContextWrapper;
import unnamed.TipJointTripsPanelComponent;

public abstract class Hilt_TipJointTripsPanel extends BottomSheetDialogFragment implements GeneratedComponentOwner {
  public InjectedContextWrapper contextWrapper;

  public volatile ComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean contextInitialized = false;

  public boolean injected = false;

  public Hilt_TipJointTripsPanel() {
    // Passing the layout resource to the fragment superclass lets it inflate
    // fragment_tip_joint_trips itself, through the inflater returned by onGetLayoutInflater below.
    super(R.layout.fragment_tip_joint_trips);
  }

  public final void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = new InjectedContextWrapper(super.getContext(), this);
      // The flag is computed once, together with the wrapper, and only getContext() reads it
      // afterwards.
      contextInitialized = AppUtils2.checkFragmentFlag(super.getContext());
    }
  }

  public final void inject() {
    if (!injected) {
      // The flag is set before any provider lookup. If a lookup throws, injected still stays true,
      // and later attaches do not retry.
      injected = true;
      TipJointTripsPanelComponent component = (TipJointTripsPanelComponent) generatedComponent();
      TipJointTripsPanel panel = (TipJointTripsPanel) this;
      FragmentComponentImpl applicationComponent = (FragmentComponentImpl) component;
      panel.imageLoader = (ImageLoader) applicationComponent.appComponent.imageLoaderProvider.get();
      // The handler comes from a method on the application-level component, unlike the image
      // loader, which is read through its appComponent provider.
      panel.analytics = applicationComponent.tipJointTripsHandler();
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
    // Returns whatever the single lazily created ComponentManager supplies. The double-checked
    // block above guarantees at most one manager per fragment.
    return componentManager.generatedComponent();
  }

  @Override
  public final Context getContext() {
    // If the host context is null and the flag is false, this returns null. In every other case
    // callers get the same cached wrapper.
    if (super.getContext() == null && !contextInitialized) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    InjectedContextWrapper wrapper = contextWrapper;
    // Fails when an earlier wrapper unwraps to a different activity than this attach provides.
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
    // A new wrapper is built on each call around the inflater's context and passed to
    // cloneInContext.
    return inflater.cloneInContext(new InjectedContextWrapper(inflater, this));
  }
}
