/*
 * Supplies the voIpManager to the VoIpAudioRouteFragment bottom sheet on attach and wraps its
 * context and layout inflater in InjectedContextWrapper. With no separate inject method, each
 * onAttach overload repeats the same guarded block that reads voIpManager from the
 * ApplicationComponent. generatedComponent() lazily creates a single ComponentManager per instance,
 * under a lock, and returns its component.
 */
package com.priravik.priravik.feature.voip;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import unnamed.FragmentComponentImpl;
import unnamed.AppUtils2;
import unnamed.ComponentManager;
import unnamed.GeneratedComponentOwner;
import unnamed.InjectedContextWrapper;
import unnamed.Preconditions;
import unnamed.VoIpAudioRouteFragmentInjector;

public abstract class Hilt_VoIpAudioRouteFragment extends BottomSheetDialogFragment implements GeneratedComponentOwner {
    public InjectedContextWrapper contextWrapper;
    /**
     * Stays false until initContextWrapper records AppUtils2.checkFragmentFlag for the attached
     * context.
     */
    public boolean injected = false;
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injectedFlag = false;

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = new InjectedContextWrapper(super.getContext(), this);
            injected = AppUtils2.checkFragmentFlag(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // Fast path: once the manager exists, no lock is taken.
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
        // Return null when no context is attached and the flag is not set.
        if (super.getContext() == null && !injected) {
            return null;
        }
        // Either a context is attached or injected was already set, which means a wrapper already
        // exists to return.
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        InjectedContextWrapper contextWrapper = this.contextWrapper;
        Preconditions.checkState(
                contextWrapper == null || ComponentManager.unwrapActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context!"
                        + " Hilt Fragments should not be retained.");
        initContextWrapper();
        // Both overloads check and set injectedFlag first, so whichever runs first assigns
        // voIpManager and the other skips it.
        if (!injectedFlag) {
            injectedFlag = true;
            // The component must also be an AppFragmentComponent for the next line's cast to
            // succeed.
            VoIpAudioRouteFragmentInjector injector = (VoIpAudioRouteFragmentInjector) generatedComponent();
            ((VoIpAudioRouteFragment) this).voIpManager = ((FragmentComponentImpl) injector).appComponent.voIpManager();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        if (!injectedFlag) {
            injectedFlag = true;
            VoIpAudioRouteFragmentInjector injector = (VoIpAudioRouteFragmentInjector) generatedComponent();
            ((VoIpAudioRouteFragment) this).voIpManager = ((FragmentComponentImpl) injector).appComponent.voIpManager();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper is made per call; the inflater is cloned with it, not changed.
        return layoutInflater.cloneInContext(new InjectedContextWrapper(layoutInflater, this));
    }
}
