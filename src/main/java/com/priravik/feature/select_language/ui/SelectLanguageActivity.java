/*
 * Shows a language picker driven by a store. onCreate sets the lazily inflated binding as the
 * content view, installs the toolbar as an up-enabled action bar, registers a back callback, gives
 * the list an empty LanguageAdapter and subscribes render and handleNews to the store. The
 * toolbar's home item and the commands passed to onCommand are both turned into messages sent to
 * the store's actions, so the store, not the activity, decides what follows. Hilt wiring uses a
 * lazily built component cache that is initialised in onCreate and cleared in onDestroy.
 */
package com.priravik.feature.select_language.ui;

import androidx.activity.OnBackPressedDispatcherKt;
import androidx.appcompat.app.ActionBar;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.lang.ref.WeakReference;

import unnamed.ActionHandler;
import unnamed.ActivityComponentCache;
import unnamed.AndroidUtils;
import unnamed.BackPressedMessage;
import unnamed.BaseActivity;
import unnamed.CallbackDispatcher;
import unnamed.CallbackDispatcher4;
import unnamed.ActivityMembersInjector;
import kotlin.collections.CollectionsKt;
import unnamed.GeneratedComponentOwner;
import unnamed.BindingProvider;
import unnamed.LanguageAdapter;
import unnamed.LazyTaskRunner;
import unnamed.Lazies;
import kotlin.Lazy;
import unnamed.LogTag;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import unnamed.ScreenActionDispatcher;
import unnamed.NavigationEvent;
import unnamed.ActivitySelectLanguageBinding;
import unnamed.StoreFactory;
import com.priravik.tea.Store;
import com.priravik.tea.StoreDelegate;
import com.priravik.tea.StoreDelegates;
import unnamed.ViewUtils;

public class SelectLanguageActivity
        extends BaseActivity
        implements GeneratedComponentOwner {

    /**
     * A single property handle, read at index 0 by getStore5.
     */
    public static final KProperty[] DELEGATED_PROPERTIES = {new PropertyReference1Impl(SelectLanguageActivity.class, "store", "getStore()Lcom/priravik/tea/Store;", 0)};
    public volatile ActivityComponentCache componentManager;
    public StoreFactory viewModel;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;
    public final Lazy binding;
    public final StoreDelegate store;

    public SelectLanguageActivity() {
        ActivityMembersInjector callback = new ActivityMembersInjector(this, 16);
        addOnContextAvailableListener(callback);
        binding = Lazies.lazy(kotlin.LazyThreadSafetyMode.NONE, new BindingProvider(this, 24));
        // The store behind this delegate is read only through getStore5.
        store = StoreDelegates.create(new LazyTaskRunner(this, 6));
    }

    @Override
    public final LogTag getLogTag() {
        return new LogTag("SelectLanguageActivity");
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

    public final ActivitySelectLanguageBinding getBinding() {
        return (ActivitySelectLanguageBinding) binding.getValue();
    }

    /**
     * Each store access in this activity goes through here, reading the delegate with the one
     * property handle.
     */
    public final Store getStore5() {
        KProperty property = DELEGATED_PROPERTIES[0];
        return (Store) store.getValue(this, property);
    }

    public final void initOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        componentManager().initSavedState();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        initOnCreate(savedInstanceState);
        // The first getBinding call, so the binding inflates here.
        setContentView(getBinding().root);

        // The toolbar is installed first so getSupportActionBar can return a bar for it. On null,
        // the home/up setup is skipped and the activity still works.
        setSupportActionBar((Toolbar) getBinding().appBar.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            ViewUtils.applyStyle(actionBar, this);
            actionBar.show();
        }

        OnBackPressedDispatcherKt.addCallback(getOnBackPressedDispatcher(), this, true, (kotlin.jvm.functions.Function1) new ActionHandler(this, 5));

        // The adapter starts with an empty list of languages.
        getBinding().languageList.setAdapter(new LanguageAdapter(CollectionsKt.emptyList(), new CallbackDispatcher4(this, 10)));

        // States go to render and news to handleNews, both bound to this activity's lifecycle.
        AndroidUtils.Companion.observe(getStore5(),
                this,
                new CallbackDispatcher(1, this, SelectLanguageActivity.class, "render", "render(Lcom/priravik/feature/select_language/presentation/SelectLanguageState;)V", 0, 0),
                new CallbackDispatcher(1, this, SelectLanguageActivity.class, "handleNews", "handleNews(Lcom/priravik/feature/select_language/presentation/SelectLanguageNews;)V", 0, 1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        componentManager().clearSavedState();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/up item is handled here. It sends BackPressedMessage to the store instead
        // of finishing, and returning true marks the item as consumed; any other item goes to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            Store currentStore = getStore5();
            currentStore.actions.send(BackPressedMessage.INSTANCE);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * BaseActivity's onCommand (the first commit's setNews of a ScreenNews). News is sent through the store instead of being handled directly. The activity is held only
     * through a WeakReference, so a queued message does not keep a destroyed activity reachable.
     */
    @Override
    public final void onCommand(NavigationEvent news) {
        // Each command becomes exactly one message, which carries the news unchanged alongside the
        // weak reference.
        Store currentStore = getStore5();
        ScreenActionDispatcher message = new ScreenActionDispatcher(new WeakReference<>(this), news);
        currentStore.actions.send(message);
    }
}
