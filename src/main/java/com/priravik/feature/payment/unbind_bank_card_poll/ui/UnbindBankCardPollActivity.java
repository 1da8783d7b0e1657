/*
 * Hosts the bank-card unbind poll flow in a navigation host and picks its first screen from the
 * launching intent. onCreate sets the lazily inflated binding's root as the content view.
 * onPostCreate then finds the NavController, inflates the navigation graph and sets it, moving the
 * start to the rationale screen unless the "poll" extra is true. Hilt wiring uses a lazily built
 * component cache that is initialised in onCreate and cleared in onDestroy.
 */
package com.priravik.feature.payment.unbind_bank_card_poll.ui;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.content.Intent;
import android.os.Bundle;

import com.pyaterochka.client.R;

import unnamed.ActivityComponentCache;
import unnamed.BaseActivity;
import unnamed.ActivityMembersInjector;
import unnamed.CoroutineLauncher;
import unnamed.GeneratedComponentOwner;
import androidx.navigation.Navigation;
import unnamed.BindingProvider;
import unnamed.Lazies;
import kotlin.Lazy;
import unnamed.LogTag;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import unnamed.ActivityUnbindBankCardPollBinding;

public final class UnbindBankCardPollActivity
        extends BaseActivity implements GeneratedComponentOwner {
    public static final int NO_FLAGS;
    public volatile ActivityComponentCache componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;
    public final LogTag logTag;
    public final Lazy binding;

    static {
        NO_FLAGS = 0;
    }

    public UnbindBankCardPollActivity() {
        ActivityMembersInjector callback = new ActivityMembersInjector(this, 22);
        addOnContextAvailableListener(callback);
        // The log tag text differs from the class name, so this screen's log lines appear under
        // this tag.
        logTag = new LogTag("RemoveCardPollActivity");
        binding = Lazies.lazy(kotlin.LazyThreadSafetyMode.NONE, new BindingProvider(this, 27));
    }

    @Override
    public final LogTag getLogTag() {
        return logTag;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().component();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentCache componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentCache(this);
                }
            }
        }
        return componentManager;
    }

    public final void initOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        componentManager().initSavedState();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        initOnCreate(savedInstanceState);
        // The first access to the lazy binding, so inflation happens here.
        setContentView(((ActivityUnbindBankCardPollBinding) binding.getValue()).root);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        componentManager().clearSavedState();
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        // The graph is set here, after onCreate has set the content view, so findNavController can
        // find the nav_host_fragment view.
        super.onPostCreate(savedInstanceState);

        Intent intent = this.getIntent();
        // False when the intent, its extras or the "poll" key is missing, since getBoolean returns
        // false for an absent key. For example, extras {poll=true} keep the graph's own start, and
        // no extras start at the rationale screen.
        final boolean isPollStart
                = intent != null && (intent.getExtras() != null)
                    && intent.getExtras().getBoolean("poll");

        final NavController navController
                = Navigation
                        .findNavController(this, R.id.nav_host_fragment);

        // The graph is inflated by hand so its start destination can be changed before it is
        // handed to the controller.
        final NavGraph graph
                = navController.getNavInflater().inflate(R.navigation.nav_graph);

        // Without the poll flag the flow starts from the rationale screen
        if (!isPollStart) {
            graph
                    .setStartDestination(R.id.nav_unbind_bank_card_poll_rationale_fragment);
        }
        NavController impl = navController;
        // Null arguments, so the start destination receives no bundle.
        impl.setGraph(graph, null);
    }
}
