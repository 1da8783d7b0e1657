/*
 * Shows the notifications inbox: a toolbar with an up button, a list of notifications, a loading
 * placeholder, an empty layout and a sign-in prompt. Lifecycle callbacks and results go into the
 * Store as actions: IntentEvent after create and on new intents, StartEvent on start and
 * ResultDataAction on results. State and news come back through render and handleNews, which
 * onCreate subscribes. An ActivityInjector registered as a context-available listener runs before
 * onCreate's body. The ActivityComponent is created lazily, initialized in onCreate and released
 * in onDestroy.
 */
package com.priravik.feature.inbox.ui;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.pyaterochka.client.R;
import com.priravik.feature.widget.ShimmerPriravikLayout;

import java.lang.ref.WeakReference;

import androidx.appcompat.app.ActionBar;
import unnamed.ActivityInjector;
import unnamed.ActivityComponent;
import unnamed.AdapterObserver;
import unnamed.AuthLayoutBinding;
import unnamed.BaseAdapter;
import unnamed.BindingHolder;
import unnamed.AppBarBinding;
import unnamed.AndroidUtils;
import unnamed.CompanionObject;
import unnamed.EmptyLayoutBinding;
import unnamed.FunctionReference;
import unnamed.GeneratedComponentOwner;
import unnamed.HostActivity;
import unnamed.Illustration;
import coil.ImageLoader;
import unnamed.InboxBinding;
import unnamed.InboxCallback;
import unnamed.ScreenStateHandler;
import unnamed.StoreFactory;
import unnamed.InjectionTarget;
import unnamed.IntentEvent;
import unnamed.ItemCallback;
import unnamed.LazyFactory;
import kotlin.Lazy;
import unnamed.LogTag;
import unnamed.MethodReference;
import unnamed.NotificationsAdapter;
import kotlin.reflect.KProperty;
import unnamed.ResultData;
import unnamed.ResultDataAction;
import unnamed.SharedHelper;
import unnamed.ViewUtils;
import unnamed.StartEvent;
import com.priravik.tea.Store;
import com.priravik.tea.StoreDelegate;
import com.priravik.tea.StoreDelegates;
import unnamed.ProviderDispatcher;
import kotlin.jvm.internal.PropertyReference1Impl;
import unnamed.TextFormatter;
import unnamed.InboxItemFactory;
import unnamed.BindingProvider;

public final class InboxActivity extends InjectionTarget implements GeneratedComponentOwner, HostActivity {
   /**
    * Holds one property reference; getStore passes element 0 so the store delegate knows which
    * property it serves.
    */
   public static final KProperty[] storePropertyDelegates = {new PropertyReference1Impl(InboxActivity.class, "store", "getStore()Lcom/priravik/tea/Store;", 0)};
   public static final CompanionObject Companion = new CompanionObject(15);
   public volatile ActivityComponent componentManagerHolder;
   public StoreFactory storeFactory;
   public ImageLoader imageLoader;
   public InboxItemFactory itemFactory;
   public final Object componentManagerLock = new Object();
   public boolean injected = false;
   public final StoreDelegate storeLazy;
   public final Lazy bindingLazy;
   public final NotificationsAdapter notificationsAdapter;
   public final LogTag logTag;

   public InboxActivity() {
      ActivityInjector callback = new ActivityInjector(this, 27);
      // Context-available listeners fire inside super.onCreate, so the ActivityInjector runs
      // before any view or store setup in onCreate.
      addOnContextAvailableListener(callback);
      // No store is built here; StoreDelegates creates it on the first getStore call, through the
      // ProviderDispatcher bound to this activity.
      storeLazy = StoreDelegates.create(new ProviderDispatcher(this, 14));
      // LazyThreadSafetyMode.NONE does no locking, so concurrent first reads could inflate two
      // bindings; access stays on one thread.
      bindingLazy = LazyFactory.create(kotlin.LazyThreadSafetyMode.NONE, new BindingProvider(this, 13));
      // One adapter per activity; it receives loadImage as a function reference plus three
      // callbacks, and onCreate attaches it to the recycler view.
      notificationsAdapter = new NotificationsAdapter(new FunctionReference(2, this, InboxActivity.class, "loadImage",
            "loadImage(Landroid/widget/ImageView;Ljava/lang/String;)V", 0, 2), new InboxCallback(this, 1), new InboxCallback(this, 2),
            new ItemCallback(this, 4));
      logTag = new LogTag("InboxActivity");
   }

   /** ScreenStateHandler's inbox dialogs reach the back dispatcher through HostActivity. */
   @Override
   public final androidx.activity.OnBackPressedDispatcher getBackDispatcher() {
      return getOnBackPressedDispatcher();
   }

   @Override
   public final LogTag getLogTag() {
      return logTag;
   }

   @Override
   public final Object generatedComponent() {
      return this.getComponentManager().generatedComponent();
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
     return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final void onResultData(ResultData result) {
      Store store = getStore();
      // The activity is held only weakly, so a queued action does not keep a finished activity
      // alive.
      ResultDataAction action = new ResultDataAction(new WeakReference<>(this), result);
      store.actions.send(action);
   }

   public final ActivityComponent getComponentManager() {
     // Double-checked locking on the volatile holder gives every caller the same
     // ActivityComponent.
     if(componentManagerHolder == null) {
       synchronized(componentManagerLock) {
         if(componentManagerHolder == null) {
           componentManagerHolder = new ActivityComponent(this);
         }
       }
     }
     return componentManagerHolder;
   }

   public final Store getStore() {
      KProperty property = storePropertyDelegates[0];
      return (Store) storeLazy.getValue(this, property);
   }

   public final void initOnCreate(Bundle savedInstanceState) {
      // super.onCreate runs first because it dispatches the context-available listeners before the
      // component is initialized.
      super.onCreate(savedInstanceState);
      getComponentManager().initialize();
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      this.initOnCreate(savedInstanceState);
      Lazy lazyBinding = this.bindingLazy;
      // The first getValue inflates the binding, and later calls return that same instance, so the
      // content view and the views configured below match.
      this.setContentView(((InboxBinding) lazyBinding.getValue()).root);
      InboxBinding binding = (InboxBinding) lazyBinding.getValue();
      AppBarBinding appBarBinding = binding.appBarBinding;
      SharedHelper loadingLayoutBinding = binding.loadingLayoutBinding;
      EmptyLayoutBinding emptyLayoutBinding = binding.emptyLayoutBinding;
      LottieAnimationView emptyIcon = (LottieAnimationView) emptyLayoutBinding.icon;
      AuthLayoutBinding authBinding = binding.authBinding;
      LottieAnimationView authIcon = (LottieAnimationView) authBinding.icon;
      setToolbar((Toolbar) (appBarBinding.toolbar));
      // The title and up button are set only when an action bar exists after setToolbar.
      ActionBar actionBar = getActionBarController();
      if(actionBar != null) {
         actionBar.setTitle(getString(R.string.Notifications));
         actionBar.setDisplayHomeAsUpEnabled(true);
         actionBar.setHomeButtonEnabled(true);
         actionBar.show();
         ViewUtils.setUpActionBar(actionBar, this);
      }

      // Registering the observer before setAdapter means it sees the adapter's first data change.
      AdapterObserver adapterDataObserver = new AdapterObserver(binding, 0);
      BaseAdapter adapter = this.notificationsAdapter;
      adapter.observable.registerObserver(adapterDataObserver);
      binding.recyclerView.setAdapter(adapter);
      // 0 is View.VISIBLE; the empty and sign-in layouts share the default illustration and the
      // notifications_auth_text string.
      emptyIcon.setVisibility(0);
      Illustration illustration = Illustration.DEFAULT;
      emptyIcon.setImageResource(TextFormatter.iconResource(illustration));
      ((TextView) emptyLayoutBinding.emptyText).setText(R.string.notifications_auth_text);
      authIcon.setVisibility(0);
      authIcon.setImageResource(TextFormatter.iconResource(illustration));
      ((TextView) authBinding.text).setText(R.string.notifications_auth_text);
      // InboxCallback serves the adapter with arguments 1 and 2; argument 0 goes to the sign-in
      // button.
      SharedHelper.setOnClick((MaterialButton) authBinding.button, new InboxCallback(this, 0));
      ShimmerPriravikLayout shimmerPriravikLayout = (ShimmerPriravikLayout) loadingLayoutBinding.target;
      LinearLayout linearLayout = (LinearLayout) loadingLayoutBinding.extra;
      int defaultStyleRes = ShimmerPriravikLayout.DEFAULT_STYLE_RES;
      shimmerPriravikLayout.addPlaceholders(5, 7, linearLayout);
      // Calling getStore here builds the store if nothing has yet. States are delivered to render
      // and news to handleNews for as long as this activity observes.
      AndroidUtils.Companion.observe(getStore(), this,
            new MethodReference(1, this, InboxActivity.class, "render",
            "render(Lcom/priravik/feature/inbox/presentation/InboxState;)V", 0, 29),
            new ScreenStateHandler(1, this, InboxActivity.class, "handleNews",
            "handleNews(Lcom/priravik/feature/inbox/presentation/InboxNews;)V", 0, 0));
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Pairs with initialize in initOnCreate; release comes after the superclass has finished
      // destroying.
      getComponentManager().release();
   }

   @Override
   public final void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      Store store = this.getStore();
      IntentEvent event = new IntentEvent(intent);
      // onPostCreate and onNewIntent both send an IntentEvent, so the launch intent and later
      // intents reach the store the same way.
      store.actions.send(event);
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      // android.R.id.home is the up button enabled in onCreate; selecting it closes this screen.
      if(item.getItemId() == android.R.id.home) {
         finish();
         return true;
      }
      return super.onOptionsItemSelected(item);
   }

   @Override
   public final void onPostCreate(Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);
      Store store = this.getStore();
      IntentEvent event = new IntentEvent(getIntent());
      store.actions.send(event);
   }

   @Override
   public final void onStart() {
      super.onStart();
      Store store = this.getStore();
      // StartEvent is a single shared instance, sent on every onStart, so the store hears each
      // time the screen starts again.
      store.actions.send(StartEvent.INSTANCE);
   }

   // What onCreate binds. render shows the placeholders until the first
   // load ends, then the notifications (AdapterObserver 0 shows the empty layout for none); handleNews is
   // ScreenStateHandler 0; loadImage puts a notification's picture into its row through the injected image loader.
   public final void render(unnamed.InboxState state) {
      InboxBinding binding = (InboxBinding) bindingLazy.getValue();
      java.util.List<unnamed.InboxItem> items = state.getPaging().getItems();
      ((android.view.View) binding.loadingLayoutBinding.target).setVisibility(state.getLoading() && items == null ? android.view.View.VISIBLE : android.view.View.GONE);
      // Null items leave the adapter's current list untouched.
      if (items != null) {
         notificationsAdapter.setItems(items);
      }
      // Signed out: the sign-in prompt with its button, in place of the list and its empty layout.
      if (!state.getSignedIn()) {
         binding.emptyLayoutBinding.root.setVisibility(android.view.View.GONE);
      }
      // The prompt shows only while signed out; when signed in, whether the empty layout shows is
      // left to AdapterObserver.
      binding.authBinding.root.setVisibility(state.getSignedIn() ? android.view.View.GONE : android.view.View.VISIBLE);
   }

   public final void handleNews(unnamed.InboxEvent news) {
      new ScreenStateHandler(1, this, InboxActivity.class, "handleNews",
            "handleNews(Lcom/priravik/feature/inbox/presentation/InboxNews;)V", 0, 0).invoke(news);
   }

   public final void loadImage(android.widget.ImageView view, String url) {
      // Coil runs the request asynchronously with this activity as its context and sets the loaded
      // image on the given view.
      imageLoader.enqueue(new coil.request.ImageRequest.Builder(this).data(url).target(view).build());
   }
}
