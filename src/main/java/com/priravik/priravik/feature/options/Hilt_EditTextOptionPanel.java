/*
 * Supplies EditTextOptionPanel with its image loader, remote config and string resolver on its
 * first attach. Each onAttach overload first makes sure the shared context wrapper exists, then
 * calls injectIfNeeded, which reads providers from the singleton component behind
 * generatedComponent(). getContext() and onGetLayoutInflater() return InjectedContextWrapper
 * instances that carry this fragment.
 */
package com.priravik.priravik.feature.options;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.priravik.priravik.ui.fragments.BaseBottomSheetDialogFragment;

import unnamed.ComponentManager;
import unnamed.FragmentComponentImpl;
import unnamed.GeneratedComponentOwner;
import coil.ImageLoader;
import unnamed.InjectedContextWrapper;
import unnamed.LocalizedStringResolver;
import unnamed.PreferencesStore;
import unnamed.RemoteConfig;
import unnamed.AppComponent;
import unnamed.AppUtils2;
import unnamed.Preconditions;
import unnamed.EditTextOptionPanelEntryPoint;

/**
 * A fragment that implements the basic Hilt Android setup. This is a generated class.
 */
public abstract class Hilt_EditTextOptionPanel extends BaseBottomSheetDialogFragment implements GeneratedComponentOwner {
  /**
   * Volatile so the unlocked null check in generatedComponent() never sees a partly constructed
   * manager.
   */
  public volatile ComponentManager componentManager;

  public boolean contextWrapperFlag = false;

  public final Object componentLock = new Object();

  public boolean injected = false;

  // This is initialized in the createContextWrapper method.
  public InjectedContextWrapper componentContextWrapper;

  /**
   * Creates the context wrapper returned by getContext() if it does not exist yet.
   */
  public final void createContextWrapper() {
    if (componentContextWrapper == null) {
      componentContextWrapper =    new InjectedContextWrapper(super.getContext(), this);
      // Captured together with the wrapper, only on first creation; getContext() uses it to decide
      // whether to return null when detached.
      contextWrapperFlag = AppUtils2.checkFragmentFlag(super.getContext());
    }
  }

  /**
   * Injects the fragment if it has not already been injected.
   */
  public final void injectIfNeeded() {
    if (!injected) {
      // Marked before the work, so injection runs at most once per instance, even if it fails
      // partway.
      injected = true;
      EditTextOptionPanelEntryPoint entryPoint = (EditTextOptionPanelEntryPoint) generatedComponent();
      // The providers for every field set below sit on this singleton component; the casts of this
      // require an EditTextOptionPanel.
      AppComponent singleton = ((FragmentComponentImpl) entryPoint).appComponent;
      ((EditTextOptionPanel) this).imageLoader = (ImageLoader) singleton.imageLoaderProvider.get();
      ((EditTextOptionPanel) this).prefs = (RemoteConfig) singleton.remoteConfigProvider.get();
      ((EditTextOptionPanel) this).stringManager = (LocalizedStringResolver) singleton.stringResolverProvider.get();
      PreferencesStore preferencesStore = (PreferencesStore) singleton.preferencesStoreProvider.get();
    }
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking so the component manager is created only once.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ComponentManager(this);
        }
      }
    }

    // The lock guards only construction; retrieval goes straight to the manager each time.
    return componentManager.generatedComponent();
  }

  @Override
  public final Context getContext() {
    // Null is returned only for the case of no host context with a false flag; otherwise the
    // single cached wrapper comes back.
    if (super.getContext() == null && !contextWrapperFlag) {
      return null;
    }
    createContextWrapper();

    return componentContextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @SuppressWarnings("deprecation")
  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    InjectedContextWrapper contextWrapper = componentContextWrapper;
    // A cached wrapper must wrap the activity now attaching; if it wraps another, this check fails
    // with the message given.
    Preconditions.checkArgument(
        contextWrapper == null || ComponentManager.getContextFromWrapper(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
    );
    createContextWrapper();
    injectIfNeeded();
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater inflater = super.onGetLayoutInflater(bundle);

    // Views inflated through this clone get a new wrapper around the inflater, tying them to this
    // fragment.
    return inflater.cloneInContext(new InjectedContextWrapper(inflater, this));
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    createContextWrapper();
    // Both helper calls are guarded, so running after the Activity overload changes nothing.
    injectIfNeeded();
  }
}
