/*
 * Runs the onboarding screen as a view over a store. onCreate subscribes render to the store's
 * states and handleNews to its news for the activity's lifecycle, then registers the back callback
 * and window insets. render repaints the texts, button and loaders for each state and sends
 * OnboardingActionClick and OnboardingImageLoaded into the same store, so clicks and image results
 * come back as new states. The view binding is inflated lazily on the first getBinding call, and
 * Hilt wiring uses a lazily built component cache that is cleared in onDestroy.
 */
package com.priravik.feature.onboarding;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.os.Bundle;

import unnamed.ThunkDispatcher;
import unnamed.ActivityComponentCache;
import unnamed.AndroidUtils;
import coil.ImageLoader;
import unnamed.AvatarRenderer;
import unnamed.BackPressedCallback;
import unnamed.BaseActivity;
import unnamed.ActivityMembersInjector;
import unnamed.GeneratedComponentOwner;
import unnamed.BindingProvider;
import unnamed.ActionFunction;
import unnamed.InsetsUtils;
import unnamed.Lazies;
import kotlin.Lazy;
import unnamed.LogTag;
import unnamed.ScreenStateHandler;
import unnamed.LocalizedStringResolver;
import unnamed.ActivityOnboardingBinding;
import unnamed.StoreFactory;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import unnamed.RenderReference;
import unnamed.ScreenStyle;
import com.priravik.tea.Store;
import com.priravik.tea.StoreDelegate;
import com.priravik.tea.StoreDelegates;
import android.view.View;
import coil.request.ImageRequest;
import coil.request.SuccessResult;
import com.priravik.feature.onboarding.store.OnboardingState;
import kotlin.Unit;
import unnamed.OnboardingActionClick;
import unnamed.OnboardingImageLoaded;

public final class OnboardingActivity extends BaseActivity implements GeneratedComponentOwner {

    /**
     * Property handle passed to the store delegate's getValue. It holds one entry, so every read
     * uses index 0.
     */
    public static final KProperty[] DELEGATED_PROPERTIES = {new PropertyReference1Impl(OnboardingActivity.class, "store", "getStore()Lcom/priravik/tea/Store;", 0)};
    public static final AvatarRenderer stateFactory = new AvatarRenderer(19);
    public volatile ActivityComponentCache componentManager;
    public ImageLoader navigator;
    public LocalizedStringResolver analytics;
    public StoreFactory storeFactory;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;
    public final StoreDelegate store;
    public final Lazy binding;
    public final BackPressedCallback backPressedCallback;
    public final LogTag logTag;
    public final ScreenStyle screenConfig;

    public OnboardingActivity() {
        ActivityMembersInjector callback = new ActivityMembersInjector(this, 6);
        addOnContextAvailableListener(callback);
        store = StoreDelegates.create(new ThunkDispatcher(this, 15));
        // kotlin.LazyThreadSafetyMode.NONE: read the binding only from the main thread, as onCreate does.
        binding = Lazies.lazy(kotlin.LazyThreadSafetyMode.NONE, new BindingProvider(this, 21));
        backPressedCallback = new BackPressedCallback(this, 4);
        logTag = new LogTag("OnboardingActivity");
        // Created once per activity; getScreenStyle returns this same instance each time.
        screenConfig = new ScreenStyle(6);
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

    @Override
    public final ScreenStyle getScreenStyle() {
        return screenConfig;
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

    public final ActivityOnboardingBinding getBinding() {
        return (ActivityOnboardingBinding) binding.getValue();
    }

    public final void initOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        componentManager().initSavedState();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        initOnCreate(savedInstanceState);
        // The first getBinding call, so the lazy binding inflates here and its root becomes the
        // content view.
        setContentView(getBinding().root);

        //region Store
        KProperty property = DELEGATED_PROPERTIES[0];
        // Both callbacks are bound with this activity as lifecycle owner: render receives each
        // state and handleNews each news item.
        AndroidUtils.Companion.observe((Store) store.getValue(this, property), this,
                new RenderReference(1, this, OnboardingActivity.class, "render",
                "render(Lcom/priravik/feature/onboarding/store/OnboardingState;)Ljava/lang/Object;", 8, 0),
                new ScreenStateHandler(1, this, OnboardingActivity.class, "handleNews",
                "handleNews(Lcom/priravik/feature/onboarding/store/OnboardingNews;)V", 0, 15));
        //endregion

        //region Listeners
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
        // Insets are applied to the container view rather than the binding's root.
        InsetsUtils.applyInsets(this, getBinding().container, new ActionFunction(this, 17));
        //endregion
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        componentManager().clearSavedState();
    }

    /**
     * Shows the page: the loader while it loads, then its texts and button (a click goes to the
     * store); the picture is fetched once, with its loader shown until the store hears it loaded.
     */
    public final Object render(OnboardingState state) {
        // The store is read once per render and captured by the click and image listeners below,
        // so both send to the store read here.
        ActivityOnboardingBinding b = getBinding();
        Store current = (Store) store.getValue(this, DELEGATED_PROPERTIES[0]);
        b.contentLoader.setVisibility(state.isLoading() ? View.VISIBLE : View.GONE);
        // While loading, the content is made INVISIBLE rather than GONE, so the scroll area keeps
        // its layout space under the loader.
        b.scrollContent.setVisibility(state.isLoading() ? View.INVISIBLE : View.VISIBLE);
        b.title.setText(state.getTitle());
        b.description.setText(state.getDescription());
        b.action.setText(state.getButtonText());
        // Every render installs a new listener that replaces the old one; each click sends one
        // OnboardingActionClick.
        b.action.setOnClickListener(v -> current.actions.send(OnboardingActionClick.INSTANCE));
        String url = state.getImageUrl();
        // The image loader shows only when there is a URL and the image is not yet marked loaded.
        // For example, URL "a" with imageLoaded false shows it, while an empty URL hides it
        // whatever the flag says.
        b.imageLoader.setVisibility(!url.isEmpty() && !state.getImageLoaded() ? View.VISIBLE : View.GONE);
        // The picture's tag records the last requested URL, so later renders with the same URL
        // enqueue nothing. A different URL replaces the tag and loads again, and an empty URL
        // never loads and leaves the old tag in place.
        if (!url.isEmpty() && !url.equals(b.picture.getTag())) {
            b.picture.setTag(url);
            navigator.enqueue(new ImageRequest.Builder(this).data(url).target(b.picture)
                    .listener(new ImageRequest.Listener() {
                        @Override
                        public void onSuccess(ImageRequest request, SuccessResult result) {
                            // Only onSuccess is overridden, so the store hears about a load only
                            // when it succeeds.
                            current.actions.send(OnboardingImageLoaded.INSTANCE);
                        }
                    }).build());
        }
        // Returns Unit because render is bound through a reference that expects an Object result.
        return Unit.INSTANCE;
    }
}
