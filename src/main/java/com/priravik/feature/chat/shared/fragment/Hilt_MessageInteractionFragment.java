/*
 * Base for a bottom sheet dialog fragment that inflates fragment_message_interaction and gets its
 * dependencies through Hilt. On attach it wraps the host context in an InjectedContextWrapper. It
 * then injects the string resolver into the MessageInteractionFragment subclass from a lazily
 * built component. getContext and onGetLayoutInflater hand out that wrapper, so code and views
 * using the fragment's context see the component context. The injected flag makes injection run
 * once, even though both onAttach overloads call it.
 */
package com.priravik.feature.chat.shared.fragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pyaterochka.client.R;

import unnamed.Preconditions;
import unnamed.ComponentManager;
import unnamed.AppUtils2;
import unnamed.FragmentComponentImpl;
import unnamed.GeneratedComponentOwner;
import unnamed.InjectedContextWrapper;
import unnamed.LocalizedStringResolver;
import unnamed.MessageInteractionFragmentInjector;

public abstract class Hilt_MessageInteractionFragment extends BottomSheetDialogFragment implements GeneratedComponentOwner {
    public InjectedContextWrapper componentContext;
    public volatile ComponentManager componentManager;
    public boolean contextInjected = false;
    public final Object lock = new Object();
    public boolean injected = false;

    public Hilt_MessageInteractionFragment() {
        super(R.layout.fragment_message_interaction);
    }

    /**
     * The wrapper is built only once; later calls keep the first wrapper, and onAttach(Activity)
     * rejects a different host.
     */
    public final void ensureComponentContext() {
        if (componentContext == null) {
            Context context = super.getContext();
            componentContext = new InjectedContextWrapper(context, this);
            contextInjected = AppUtils2.checkFragmentFlag(super.getContext());
        }
    }

    /**
     * The cast to MessageInteractionFragment means only that subclass can extend this base; any
     * other subclass fails here with a ClassCastException.
     */
    public final void injectFragment() {
        if (!injected) {
            injected = true;
            MessageInteractionFragmentInjector injector = (MessageInteractionFragmentInjector) generatedComponent();
            ((MessageInteractionFragment) this).stringResolver = (LocalizedStringResolver) ((FragmentComponentImpl) injector).appComponent.stringResolverProvider.get();
        }
    }

    @Override
    public final Object generatedComponent() {
        // Same double-checked pattern as the activity holder: one manager per fragment, even when
        // threads race on the first request.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Before attach the framework context is null, so unless contextInjected was set, callers
        // get null instead of a wrapper around nothing.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        InjectedContextWrapper wrapper = componentContext;
        // A second attach to a different activity would leave the old wrapper in place, so that
        // case is rejected.
        Preconditions.checkState(wrapper == null || ComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectFragment();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning with the wrapper means layouts inflated for this fragment get the component
        // context instead of the plain one.
        return inflater.cloneInContext(new InjectedContextWrapper(inflater, this));
    }

    @Override
    public final void onAttach(Context context) {
        // In the framework, super.onAttach(Context) also calls onAttach(Activity) when the
        // fragment is hosted by an activity, so these steps may already have run; both are guarded
        // against repeating.
        super.onAttach(context);
        ensureComponentContext();
        injectFragment();
    }
}
