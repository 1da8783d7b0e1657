/*
 * Supplies SpecifyFavoriteAddressPositionPanel, a bottom-sheet dialog fragment, with its image
 * loader, remote config and string resolver when it attaches. Both onAttach overloads create one
 * shared InjectedContextWrapper and then run injectIfNeeded, which obtains the singleton component
 * via generatedComponent(). getContext() returns that shared wrapper, while onGetLayoutInflater()
 * wraps each inflater separately.
 */
package com.priravik.priravik.feature.main.favorites;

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
import unnamed.SpecifyFavoriteAddressPositionPanelEntryPoint;

/**
 * A fragment that implements the basic Hilt Android setup. This is a generated class.
 */
public abstract class Hilt_SpecifyFavoriteAddressPositionPanel extends BaseBottomSheetDialogFragment implements GeneratedComponentOwner {
  /**
   * Marked volatile for the unlocked first read in generatedComponent(), so the manager is
   * published only once fully built.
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
      // Built from the host context present at the first call; later calls keep this instance even
      // if the fragment reattaches.
      componentContextWrapper =    new InjectedContextWrapper(super.getContext(), this);
      // The only place this flag changes; getContext() checks it when the host context is null.
      contextWrapperFlag = AppUtils2.checkFragmentFlag(super.getContext());
    }
  }

  /**
   * Injects the fragment if it has not already been injected.
   */
  public final void injectIfNeeded() {
    if (!injected) {
      // Setting this before resolving anything means a failure in a provider still leaves the
      // fragment marked as injected.
      injected = true;
      // The component is cast to this panel's entry-point type, then to FragmentComponentImpl to
      // read singletonComponent.
      SpecifyFavoriteAddressPositionPanelEntryPoint entryPoint = (SpecifyFavoriteAddressPositionPanelEntryPoint) generatedComponent();
      AppComponent singleton = ((FragmentComponentImpl) entryPoint).appComponent;
      ((SpecifyFavoriteAddressPositionPanel) this).imageLoader = (ImageLoader) singleton.imageLoaderProvider.get();
      ((SpecifyFavoriteAddressPositionPanel) this).prefs = (RemoteConfig) singleton.remoteConfigProvider.get();
      ((SpecifyFavoriteAddressPositionPanel) this).stringManager = (LocalizedStringResolver) singleton.stringResolverProvider.get();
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

    return componentManager.generatedComponent();
  }

  @Override
  public final Context getContext() {
    // Example: when detached with the flag false, this returns null; when detached with the flag
    // true, the wrapper from an earlier attach is returned.
    if (super.getContext() == null && !contextWrapperFlag) {
      return null;
    }
    createContextWrapper();

    return componentContextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The fragment and the parent's default factory are both handed to ViewModelFactoryHelper,
    // whose result replaces the default.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @SuppressWarnings("deprecation")
  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    InjectedContextWrapper contextWrapper = componentContextWrapper;
    // Rejects a second attach to a different activity while the first wrapper is still cached.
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

    // Each inflation request gets its own wrapper, unlike getContext(), which shares one.
    return inflater.cloneInContext(new InjectedContextWrapper(inflater, this));
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    createContextWrapper();
    // The guards in both helpers make this a no-op if onAttach(Activity) has already done the
    // work.
    injectIfNeeded();
  }
}
