/*
 * Shows the hidden promo activation screen as a view over a store. onCreate registers a back
 * callback and subscribes render to the store's states and handleNews to its news. render inflates
 * the binding on the first state and after that only switches the state view between loading and
 * default. handleNews finishes the activity on Close and ignores any other news. Hilt wiring goes
 * through a lazily built component cache that is initialised in onCreate and cleared in onDestroy.
 */
package com.priravik.feature.promo.hidden_activation.ui;

import androidx.activity.OnBackPressedDispatcherKt;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.os.Bundle;

import unnamed.ActivityComponentCache;
import unnamed.AndroidUtils;
import unnamed.SwitchFunction1;
import unnamed.BaseActivity;
import unnamed.ActivityInjector;
import unnamed.GeneratedComponentOwner;
import unnamed.StoreFactory;
import unnamed.LogTag;
import unnamed.MethodReference;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import com.priravik.tea.Store;
import unnamed.ProviderDispatcher;
import com.priravik.tea.StoreDelegate;
import com.priravik.tea.StoreDelegates;
import com.priravik.feature.promo.hidden_activation.presentation.News;
import com.priravik.feature.promo.hidden_activation.presentation.State;
import unnamed.DefaultViewState;
import unnamed.HiddenActivationBinding;
import unnamed.LoadingViewState;

public class HiddenActivationActivity
        extends BaseActivity implements GeneratedComponentOwner {

    /**
     * A single property handle, read at index 0 when the store is fetched in onCreate.
     */
    public static final KProperty[] DELEGATED_PROPERTIES = {new PropertyReference1Impl(HiddenActivationActivity.class, "store", "getStore()Lcom/priravik/tea/Store;", 0)};
    public volatile ActivityComponentCache componentManager;
    public StoreFactory storeFactory;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;
    public final StoreDelegate store;

    public HiddenActivationActivity() {
        ActivityInjector action = new ActivityInjector(this, 24);
        addOnContextAvailableListener(action);
        // The store is reached only through this delegate's getValue with DELEGATED_PROPERTIES[0].
        store = StoreDelegates.create(new ProviderDispatcher(this, 12));
    }

    @Override
    public final LogTag getLogTag() {
        return new LogTag("HiddenPromoActivationActivity");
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
        // Runs super.onCreate and initialises the cache's saved state before the store is first
        // read below.
        initOnCreate(savedInstanceState);

        // The callback is registered enabled and tied to this activity's lifecycle, so the
        // dispatcher removes it when the activity is destroyed.
        OnBackPressedDispatcherKt.addCallback(getOnBackPressedDispatcher(), this, true, (kotlin.jvm.functions.Function1) new SwitchFunction1(this, 24));
        KProperty property = DELEGATED_PROPERTIES[0];
        // No content view is set in onCreate; the first state delivered to render sets it.
        AndroidUtils.Companion.observe((Store) store.getValue(this, property), this,
                new MethodReference(1, this, HiddenActivationActivity.class, "render",
                "render(Lcom/priravik/feature/promo/hidden_activation/presentation/State;)V", 0, 27),
                new MethodReference(1, this, HiddenActivationActivity.class, "handleNews",
                "handleNews(Lcom/priravik/feature/promo/hidden_activation/presentation/News;)V", 0, 28));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        componentManager().clearSavedState();
    }

    /** Set by the first render (the content view is the state view); SwitchFunction1 24 reads it. */
    public HiddenActivationBinding binding;

    /** Shows the spinner while the code is being sent. */
    public final void render(State state) {
        // The null check makes inflation and setContentView happen only once. Later states reuse
        // the binding and update only the state view.
        if (binding == null) {
            binding = HiddenActivationBinding.inflate(getLayoutInflater());
            setContentView(binding.root);
        }
        // Any state that is not loading shows the default view state.
        binding.stateView.setState(state.isLoading() ? LoadingViewState.INSTANCE : DefaultViewState.INSTANCE);
    }

    /** Close ends the screen (the server's answer is SuspendCaseLambda 12's dialog message). */
    public final void handleNews(News news) {
        // News other than Close falls through with no effect.
        if (news instanceof News.Close) {
            finish();
        }
    }
}
