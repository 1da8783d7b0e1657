/*
 * Shows one image on its own screen, with dependencies supplied through Hilt. The constructor only
 * sets up lazy pieces: the arguments, the view model, the view binding and the back callback. It
 * also registers injection for when the context becomes available. onCreate then creates the
 * component, inflates the binding on first access, starts the loading view, wires the action
 * button and back handling, and observes the view model's imageState. onImageLoaded ends the
 * loading state, and applyWindowInsets simply delegates to it. One component holder, created on
 * first use, is shared by generatedComponent, onCreate and onDestroy.
 */
package com.priravik.feature.chat.live_chat.ui;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.ViewModelProvider;

import android.os.Bundle;
import android.widget.FrameLayout;

import unnamed.ActivityBackCallback;
import unnamed.ActivityComponentHolder;
import unnamed.ArgsLazy;
import androidx.activity.OnBackPressedDispatcher;
import unnamed.BaseActivity;
import java.util.Collection;
import unnamed.ViewModelFactoryProducer;
import unnamed.ActivityMembersInjector;
import unnamed.GeneratedComponentOwner;
import coil.ImageLoader;
import unnamed.KotlinClasses;
import unnamed.LazyFactory;
import kotlin.Lazy;
import unnamed.LazyViewModel;
import unnamed.LocalizedStringResolver;
import unnamed.LogTag;
import unnamed.ObservableValue;
import unnamed.ObserverAdapter;
import unnamed.ScreenStyle;
import unnamed.TypefaceCompatBase;
import unnamed.UiCoordinator;
import unnamed.UiUtils;
import unnamed.ViewImageArgs;
import unnamed.ViewImageBinding;
import unnamed.ViewImageCallback;
import unnamed.ViewImageSupplier;
import unnamed.ViewImageViewModel;
import unnamed.ViewUtils;
import unnamed.WindowUtils;

public final class ViewImageActivity extends BaseActivity implements GeneratedComponentOwner {
    public static final int $stable = 0;

    /**
     * Volatile so that the double-checked creation in componentManager() publishes a fully built
     * holder to other threads.
     */
    public volatile ActivityComponentHolder componentManager;

    public ImageLoader imageLoader;

    public unnamed.ViewModelFactoryScope viewModelFactory;

    public LocalizedStringResolver stringResolver;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public final ScreenStyle screenStyle;

    public final ArgsLazy args;

    public final LazyViewModel viewModel;

    private final Lazy binding;

    private final ActivityBackCallback backPressedCallback;

    public final LogTag logTag;

    public ViewImageActivity() {
        // Injection runs once the activity's context becomes available
        ActivityMembersInjector listener = new ActivityMembersInjector(this, 23);
        addOnContextAvailableListener(listener);
        screenStyle = new ScreenStyle(6);
        // The arguments and the view model are lazy holders given suppliers bound to this
        // activity; the view model is first read in onCreate.
        args = new ArgsLazy(KotlinClasses.of(ViewImageArgs.class), new ViewImageSupplier(this, 0));
        ViewModelFactoryProducer factoryProducer = new ViewModelFactoryProducer(this, 21);
        viewModel = new LazyViewModel(KotlinClasses.of(ViewImageViewModel.class), new ViewImageSupplier(this, 2), factoryProducer, new ViewImageSupplier(this, 3));
        // NONE means the lazy value is created without synchronization, so getBinding() is
        // expected to be called from one thread; its first call is in onCreate.
        binding = LazyFactory.create(kotlin.LazyThreadSafetyMode.NONE, new ViewImageSupplier(this, 1));
        // The back callback is built here but only takes effect once onCreate adds it to the
        // dispatcher.
        backPressedCallback = new ActivityBackCallback(8, this, false);
        logTag = new LogTag("ViewImageActivity");
    }

    @Override
    public final LogTag getLogTag() {
        return logTag;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the framework's default factory with Hilt's, so view models requested from this
        // activity can receive injected dependencies.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final ScreenStyle getScreenStyle() {
        return screenStyle;
    }

    /**
     * Double-checked locking: the unlocked check keeps later calls cheap, and the locked recheck
     * ensures that two threads racing on first use still build only one holder.
     */
    public final ActivityComponentHolder componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentHolder(this);
                }
            }
        }
        return componentManager;
    }

    public final ViewImageBinding getBinding() {
        return (ViewImageBinding) binding.getValue();
    }

    public final void onCreateWithComponent(Bundle bundle) {
        // The framework's onCreate runs before the holder is told that the activity was created.
        super.onCreate(bundle);
        componentManager().onCreated();
    }

    /**
     * Hides the loading view with GONE (8), so it also stops taking layout space, then applies
     * window handling to the root with a callback bound to this activity.
     */
    public final void onImageLoaded() {
        getBinding().loadingView.setVisibility(8);
        FrameLayout root = getBinding().root;
        WindowUtils.applyToRoot(this, root, new ViewImageCallback(this, 3));
    }

    /** A failed or blank image load (CallbackAdapter2 17, ViewImageCallback 2): the loader goes, the error snack shows. */
    public final void applyWindowInsets() {
        onImageLoaded();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Component setup comes first; the getBinding() call below is the first access and
        // inflates the layout that becomes the content view.
        onCreateWithComponent(savedInstanceState);
        setContentView(getBinding().root);
        TypefaceCompatBase.applyWindowInsets(this, getBinding().actionButton, new ViewImageCallback(this, 0));
        // The loading view started here is hidden again by onImageLoaded.
        getBinding().loadingView.start();
        ViewUtils.setOnClick(getBinding().actionButton, new ViewImageCallback(this, 1));
        // Register the back callback with the dispatcher
        OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
        // Passing this activity as the lifecycle owner ties the callback to it, so the dispatcher
        // removes the callback when the activity is destroyed.
        dispatcher.addCallback(this, this.backPressedCallback);
        ObservableValue imageState = ((ViewImageViewModel) viewModel.getValue()).imageState;
        ViewImageCallback onImage = new ViewImageCallback(this, 2);
        // Each imageState value goes through an adapter to a callback bound to this activity, with
        // this activity as the observing owner.
        imageState.observe(this, new ObserverAdapter(10, onImage));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The holder is notified only after the framework has finished destroying the activity.
        componentManager().onDestroyed();
    }
}
