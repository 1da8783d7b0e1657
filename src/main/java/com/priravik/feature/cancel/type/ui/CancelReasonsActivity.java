/*
 * Runs the trip-cancellation reasons screen: a store publishes state and news, render turns state
 * into a grouped list of selectable reasons plus a list of footer buttons, and handleNews shows
 * toasts or closes the screen with a result. Clicks on a reason or a button reach onReasonClick
 * and onButtonClick, which wrap the id or code in an action and send it to the store, and the up
 * button sends CancelBackClick. Injection runs through a component manager created lazily,
 * initialised in onCreate and released in onDestroy.
 */
package com.priravik.feature.cancel.type.ui;

import androidx.appcompat.app.ActionBar;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.priravik.feature.cancel.type.presentation.News;
import com.priravik.feature.cancel.type.presentation.State;
import com.pyaterochka.client.R;

import java.util.ArrayList;
import java.util.List;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.ActivityCancelReasonsBinding;
import unnamed.ActivityComponent;
import com.priravik.tea.StoreDelegate;
import unnamed.BaseActivity;
import unnamed.BindingProvider;
import unnamed.AndroidUtils;
import unnamed.CallbackDispatcher2;
import unnamed.CancelBackClick;
import unnamed.ActivityInjector;
import kotlin.reflect.KProperty;
import unnamed.GeneratedComponentOwner;
import unnamed.LazyFactory;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import com.priravik.tea.Store;
import unnamed.LogTag;
import unnamed.SharedHelper;
import unnamed.SpacingDecoration;
import unnamed.StoreFactory;
import kotlin.jvm.internal.PropertyReference1Impl;
import unnamed.TaskFunction;
import com.priravik.tea.StoreDelegates;
import unnamed.TypefaceCompatBase;
import unnamed.ViewTypeAdapter;
import unnamed.ViewUtils;
import unnamed.AccentButtonItem;
import unnamed.ButtonClick;
import unnamed.ButtonItem;
import unnamed.CancelButton;
import unnamed.CancelCategory;
import unnamed.CancelType;
import unnamed.DefaultButtonItem;
import unnamed.Entry;
import unnamed.ReasonClick;
import unnamed.Tag;

public final class CancelReasonsActivity extends BaseActivity implements GeneratedComponentOwner {
    /**
     * Built once with a callback bound to onReasonClick, so the same adapter serves every render
     * and is attached to the list in onCreate.
     */
    public final ViewTypeAdapter reasonsAdapter;
    /**
     * Footer buttons adapter, with its callback bound to onButtonClick.
     */
    public final ViewTypeAdapter buttonsAdapter;
    public final StoreDelegate storeProvider;
    public final Lazy bindingProvider;
    /**
     * Created once in the constructor and returned by getLogTag on every call.
     */
    public final LogTag logTag;

    public SharedHelper router;
    public StoreFactory storeFactory;
    /**
     * volatile so the unlocked first check in getComponentManager sees a fully constructed
     * manager.
     */
    public volatile ActivityComponent componentManager;
    public final Object componentManagerLock;
    public boolean injected;

    public static final KProperty[] $$delegatedProperties = {
            new PropertyReference1Impl(CancelReasonsActivity.class, "store", "getStore()Lcom/priravik/tea/Store;", 0)
    };
    public static final Object eventFactory = new Object();

    public CancelReasonsActivity() {
        super();
        this.componentManagerLock = new Object();
        this.injected = false;
        // Added in the constructor so it is registered before the context becomes available, which
        // precedes onCreate.
        this.addOnContextAvailableListener(new ActivityInjector(this, 11));
        this.storeProvider = StoreDelegates.create(new TaskFunction(this, 15));
        // The binding is built on the first getBinding and cached without synchronisation, so it
        // must only be read on the main thread.
        this.bindingProvider = LazyFactory.create(LazyThreadSafetyMode.NONE, new BindingProvider(this, 4));
        this.reasonsAdapter = new ViewTypeAdapter(
                new CallbackDispatcher2(1, this, CancelReasonsActivity.class, "onReasonClick", "onReasonClick(I)V", 0, 13),
                (byte) 0);

        this.buttonsAdapter = new ViewTypeAdapter(
                new CallbackDispatcher2(1, this, CancelReasonsActivity.class, "onButtonClick", "onButtonClick(Ljava/lang/String;)V", 0, 12));

        this.logTag = new LogTag("CancelReasonsActivity");
    }

    @Override
    public final LogTag getLogTag() {
        return this.logTag;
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
     * Calls super.onCreate itself, so onCreate invokes this first in its place and the component
     * is initialised after the base activity is created.
     */
    public final void injectOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getComponentManager().initialize();
    }

    public final Store getStore() {
        return (Store) this.storeProvider.getValue(this, $$delegatedProperties[0]);
    }

    public final ActivityCancelReasonsBinding getBinding() {
        return (ActivityCancelReasonsBinding) this.bindingProvider.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.injectOnCreate(savedInstanceState);
        // getBinding returns the same cached binding each time, so the toolbar and lists below
        // belong to the view set here.
        this.setContentView(this.getBinding().root);
        this.setSupportActionBar((Toolbar) this.getBinding().toolbarLayout.toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            ViewUtils.styleActionBar(actionBar, this);
            actionBar.show();
        }

        // Each list gets a non-reversed LinearLayoutManager, its adapter and a SpacingDecoration
        // sized in pixels from dp: 8 dp for reasons, 4 dp for buttons.
        RecyclerView reasonsList = this.getBinding().reasonsList;
        reasonsList.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(this, 1, false)));
        reasonsList.setAdapter((RecyclerView.Adapter<?>) this.reasonsAdapter);
        reasonsList.addItemDecoration((RecyclerView.ItemDecoration) (new SpacingDecoration(
                TypefaceCompatBase.dpToPxInt(8, this), 2)
        ));

        RecyclerView buttonsList = this.getBinding().buttonsList;
        buttonsList.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(this, 1, false)));
        buttonsList.setAdapter((RecyclerView.Adapter<?>) this.buttonsAdapter);
        buttonsList.addItemDecoration((RecyclerView.ItemDecoration) (new SpacingDecoration(
                TypefaceCompatBase.dpToPxInt(4, this), 2
        )));

        // Subscribes render to state and handleNews to news, with this activity as the lifecycle
        // owner.
        AndroidUtils.Companion.observe(this.getStore(), this,
                new CallbackDispatcher2(1, this, CancelReasonsActivity.class, "render",
                        "render(Lcom/priravik/feature/cancel/type/presentation/State;)V", 0, 14),
                new CallbackDispatcher2(1, this, CancelReasonsActivity.class, "handleNews",
                        "handleNews(Lcom/priravik/feature/cancel/type/presentation/News;)V", 0, 15));
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.getComponentManager().release();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The only handled id sends CancelBackClick and consumes the click; getClass throws
        // NullPointerException if the store is null. Every other item falls through to the base
        // class.
        switch (item.getItemId()) {
            case 16908332:
                Store store = this.getStore();
                CancelBackClick action = CancelBackClick.INSTANCE;
                store.getClass();
                store.actions.send(action);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows the loader while a request runs, the title, the reason categories with the chosen
     * reason marked, and the footer buttons.
     */
    public final void render(State state) {
        ActivityCancelReasonsBinding binding = this.getBinding();
        binding.loader.setVisibility(state.isLoading() ? View.VISIBLE : View.GONE);
        binding.title.setText(state.getTitle());
        // selected may be null, in which case no reason is marked.
        Integer selected = state.getSelectedReasonId();
        List<Object> categories = new ArrayList<>();
        for (Object item : state.getCategories()) {
            CancelCategory category = (CancelCategory) item;
            List<Entry> reasons = new ArrayList<>();
            for (CancelType type : category.getTypes()) {
                // Example: selected 5 and a category with types 5 and 7 yields entries (5, marked)
                // and (7, not marked).
                reasons.add(new Entry(type.getId(), type.getName(), selected != null && selected == type.getId()));
            }
            // The category name is passed as both the first and the second Tag argument.
            categories.add(new Tag(category.getName(), category.getName(), reasons));
        }
        // Both lists are rebuilt from the whole state on every render and submitted in full.
        this.reasonsAdapter.submitList(categories);
        List<Object> buttons = new ArrayList<>();
        for (CancelButton button : state.getButtons()) {
            // The accent flag picks the item type; both carry the button's text and code.
            buttons.add(button.isAccent()
                    ? new AccentButtonItem(button.getText(), button.getCode())
                    : new DefaultButtonItem(button.getText(), button.getCode()));
        }
        this.buttonsAdapter.submitList(buttons);
    }

    /**
     * Errors and the reason hint as toasts; Close finishes, RESULT_OK with CancelConfirmed (the trip screen's
     * EXTRA_CANCEL_REASON_RESULT) when the trip was cancelled.
     */
    public final void handleNews(News news) {
        // ShowError toasts the message carried by the news for a long duration, SelectReason a
        // fixed hint for a short one; news of any other type is ignored.
        if (news instanceof News.ShowError) {
            Toast.makeText(this, ((News.ShowError) news).getMessage(), Toast.LENGTH_LONG).show();
        } else if (news instanceof News.SelectReason) {
            Toast.makeText(this, R.string.selectCancelReason, Toast.LENGTH_SHORT).show();
        } else if (news instanceof News.Close) {
            // setResult comes before finish so the result reaches the caller; a Close that did not
            // cancel reports RESULT_CANCELED with no data.
            if (((News.Close) news).getCancelled()) {
                this.setResult(RESULT_OK, new android.content.Intent().putExtra("EXTRA_CANCEL_REASON_RESULT", unnamed.CancelConfirmed.INSTANCE));
            } else {
                this.setResult(RESULT_CANCELED);
            }
            this.finish();
        }
    }

    public final void onReasonClick(int reasonId) {
        // Wraps the clicked reason id in a ReasonClick action; the mark on screen changes only
        // when render receives a new selected id.
        this.getStore().actions.send(new ReasonClick(reasonId));
    }

    /**
     * Sends the clicked button's code as a ButtonClick action.
     */
    public final void onButtonClick(String code) {
        this.getStore().actions.send(new ButtonClick(code));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory with Hilt's activity factory so view models obtained here can
        // receive injected dependencies.
        ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
        return DefaultViewModelFactories.getActivityFactory(this, defaultFactory);
    }
}
