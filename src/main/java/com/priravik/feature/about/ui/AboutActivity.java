package com.priravik.feature.about.ui;

import androidx.appcompat.app.ActionBar;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.pyaterochka.client.R;

import kotlin.text.StringsKt;

import unnamed.AboutClick;
import unnamed.AboutFragment;
import unnamed.AboutNews;
import unnamed.AboutMode;
import unnamed.AboutNavigationAction;
import unnamed.AboutScreenState;
import unnamed.ActivityAboutBinding;
import unnamed.ActivityComponent;
import com.priravik.tea.StoreDelegate;
import unnamed.BackClick;
import unnamed.BaseActivity;
import unnamed.BindingProvider;
import unnamed.AndroidUtils;
import unnamed.CallbackDispatcher2;
import unnamed.CollectHelper;
import unnamed.ActivityInjector;
import unnamed.CopyrightClick;
import unnamed.CopyrightFragment;
import unnamed.DeepLinkNavigator;
import unnamed.NavigationHandler;
import unnamed.Toasts;
import androidx.fragment.app.Fragment;
import kotlin.reflect.KProperty;
import unnamed.GeneratedComponentOwner;
import unnamed.LazyFactory;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import com.priravik.tea.Store;
import unnamed.LogTag;
import unnamed.NavigationEvent;
import unnamed.Preconditions;
import unnamed.StoreFactory;
import kotlin.jvm.internal.PropertyReference1Impl;
import unnamed.TaskFunction;
import com.priravik.tea.StoreDelegates;
import unnamed.ViewUtils;

public class AboutActivity extends BaseActivity implements GeneratedComponentOwner {
    /**
     * Written once under componentManagerLock and read without it; volatile lets the unlocked
     * first check in getComponentManager see a fully built instance.
     */
    public volatile ActivityComponent componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;
    public ActivityAboutBinding binding;
    public StoreFactory storeFactory;

    /**
     * Property descriptor passed to storeProvider.getValue so the delegate can resolve the store
     * property; index 0 is its only entry.
     */
    public static final KProperty[] $$delegatedProperties = {new PropertyReference1Impl(AboutActivity.class, "store", "getStore()Lcom/priravik/tea/Store;", 0)};
    public static final Object navigator = new Object();
    public final Lazy lazyBinding;

    public final StoreDelegate storeProvider;

    public AboutActivity() {
        // Added in the constructor so the listener is registered before the activity's context
        // becomes available, which happens ahead of onCreate.
        addOnContextAvailableListener(new ActivityInjector(this, 1));
        // The binding is built on the first getValue and then cached; NONE skips synchronisation,
        // so it must only be read on the main thread, as onCreate does.
        lazyBinding = LazyFactory.create(LazyThreadSafetyMode.NONE, new BindingProvider(this, 0));
        storeProvider = StoreDelegates.create(new TaskFunction(this, 0));
    }


    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    // Lazily creates the component manager with double-checked locking.
    public final ActivityComponent getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponent(this);
                }
            }
        }
        return componentManager;
    }


    /**
     * Calls super.onCreate itself, so onCreate calls this in its place and must not call
     * super.onCreate again; the component is initialised only after the base activity is created.
     */
    public final void injectOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponentManager().initialize();
    }


    @Override
    public final LogTag getLogTag() {
        return new LogTag("AboutActivity");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        injectOnCreate(savedInstanceState);
        Lazy lazyBinding = this.lazyBinding;
        setContentView(((ActivityAboutBinding) lazyBinding.getValue()).root);

        // Both reads of lazyBinding return the same cached binding, so the toolbar belongs to the
        // view just set as content.
        setSupportActionBar((Toolbar) ((ActivityAboutBinding) lazyBinding.getValue()).toolbarLayout.toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, in which case the up button, its styling and show
        // are all skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            ViewUtils.styleActionBar(actionBar, this);

            actionBar.show();
        }

        // State updates call render and news calls handleNews, with this activity as the lifecycle
        // owner of the subscription.
        AndroidUtils.Companion.observe(this.getStore(), this,
                new CallbackDispatcher2(1, this, AboutActivity.class, "render",
                        "render(Lcom/priravik/feature/about/ui/store/about/AboutState;)V", 0, 0),
                new CallbackDispatcher2(1, this, AboutActivity.class, "handleNews",
                        "handleNews(Lcom/priravik/feature/about/ui/store/about/AboutNews;)V", 0, 1)
        );

    }

    @Override
    public final void onCommand(NavigationEvent action) {
        Store store = getStore();
        AboutNavigationAction wrapped = new AboutNavigationAction(action);
        // Throws NullPointerException if the store is null, before any action is sent.
        store.getClass();
        store.actions.send(wrapped);
    }


    /** The menu's toggles follow the mode and the text (onCreateOptionsMenu reads the state). */
    public final void render(AboutScreenState state) {
        invalidateOptionsMenu();
    }

    public final void handleNews(AboutNews news) {
        if (news instanceof AboutNews.ShowPage) {
            Fragment page = ((AboutNews.ShowPage) news).getMode() == AboutMode.COPYRIGHT ? new CopyrightFragment() : new AboutFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, page).commit();
        } else if (news instanceof AboutNews.Navigate) {
            NavigationHandler.handle(this, (NavigationEvent) ((AboutNews.Navigate) news).getAction());
        } else if (news instanceof AboutNews.ShowError) {
            Toasts.show(R.string.ProgramErrorMsg, this);
        } else if (news == AboutNews.Close.INSTANCE) {
            finish();
        }
    }

    public final Store getStore() {
        return (Store) storeProvider.getValue(this, $$delegatedProperties[0]);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Release runs after super.onDestroy; getComponentManager would create a manager here if
        // none existed yet.
        getComponentManager().release();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about, menu);
        DeepLinkNavigator.tintMenu(getColor(R.color.IconLight), menu);
        // Lookups are guarded because menu may be null; a missing item is left untouched.
        MenuItem copyrightItem = menu != null ? menu.findItem(R.id.copyright) : null;
        MenuItem aboutItem = menu != null ? menu.findItem(R.id.about) : null;
        AboutScreenState state = (AboutScreenState) getStore().state.getValue();
        CharSequence about = (CharSequence) state.text.value;
        AboutMode mode = state.mode;
        if (about == null || StringsKt.isBlank(about)) {
            if (copyrightItem != null) {
                copyrightItem.setVisible(false);
            }

            if (aboutItem != null) {
                aboutItem.setVisible(false);
            }
        } else {
            switch (mode) {
                case ABOUT:
                    if (copyrightItem != null) {
                        copyrightItem.setVisible(true);
                    }

                    if (aboutItem != null) {
                        aboutItem.setVisible(false);
                    }
                    break;
                case COPYRIGHT:
                    if (copyrightItem != null) {
                        copyrightItem.setVisible(false);
                    }

                    if (aboutItem != null) {
                        aboutItem.setVisible(true);
                    }
                    break;
                // Any other mode reaches noWhenBranchMatched and returns false, which tells
                // Android not to display the menu.
                default:
                    Preconditions.noWhenBranchMatched();
                    return false;
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            getStore().actions.send(BackClick.INSTANCE);
            return true;
        }
        if (itemId == R.id.copyright) {
            getStore().actions.send(CopyrightClick.INSTANCE);
            return true;
        }
        if (itemId == R.id.about) {
            getStore().actions.send(AboutClick.INSTANCE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory with Hilt's activity factory so view models obtained here can
        // receive injected dependencies.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
