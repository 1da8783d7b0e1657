/*
 * A screen that shows the details of one premium programme, opened through start() with a
 * programme id and a message as extras. On creation it initialises its injected component, shows
 * the lazily inflated binding, sets up a toolbar action bar that starts hidden, and launches two
 * loaders in the activity's lifecycle scope. The options menu follows shareUrl: the info item is
 * inflated only when that URL is not blank, and choosing it shares the URL. The component holder
 * is created on first use and released in onDestroy.
 */
package com.priravik.priravik.feature.premium;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.lifecycle.LifecycleOwnerKt;

import androidx.lifecycle.ViewModelProvider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pyaterochka.client.R;
import com.priravik.feature.widget.PriravikProgressBar;

import kotlin.text.StringsKt;

import unnamed.ActivityComponentHolder;
import unnamed.ActivityMembersInjector;
import androidx.appcompat.app.ActionBar;
import unnamed.BaseActivity;
import unnamed.BindingProvider;
import androidx.core.graphics.BlendModeCompat;
import unnamed.CoroutineLauncher;
import unnamed.DeepLinkNavigator;
import androidx.core.graphics.BlendModeColorFilterCompat;
import unnamed.GeneratedComponentOwner;
import unnamed.LazyFactory;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import unnamed.LogTag;
import unnamed.ViewModelFactoryScope;
import unnamed.ViewModelProducer;
import unnamed.ActivityPremiumDetailsBinding;
import unnamed.PremiumDetailsLoader;
import unnamed.PremiumDetailsViewModel;
import unnamed.PromoCodeAnalytics;
import kotlin.jvm.internal.Reflection;
import unnamed.LazyValue2;
import unnamed.TypefaceCompatBase;
import unnamed.ViewModelFactoryProducer;
import androidx.lifecycle.ViewModelLazy;
import unnamed.ViewUtils;
import unnamed.NavigationRouter;

public final class PremiumDetailsActivity extends BaseActivity implements GeneratedComponentOwner {
    /** Opens programme [id] (PremiumProgramFragmentCallback 8 and 11; PremiumDetailsViewModel reads promoId). */
    public static void start(android.app.Activity activity, int id, String message) {
        // The id is stored as an int extra under "promoId", so it must be read back as an int; the
        // message goes under "message".
        activity.startActivity(new android.content.Intent(activity, PremiumDetailsActivity.class).putExtra("promoId", id).putExtra("message", message));
    }

    public static final int DEFAULT_FLAGS = 0;

    @Override
    public LogTag getLogTag() {
        // A new tag object is made on every call.
        return new LogTag("PremiumDetailsActivity");
    }

    /**
     * Uses a lazy without locking, so the binding is built on the first getBinding() call, which
     * happens on the main thread in onCreate.
     */
    public final Lazy binding$delegate = LazyFactory.lazy(LazyThreadSafetyMode.NONE, new unnamed.BindingProvider(this, 22));

    public final ActivityPremiumDetailsBinding getBinding() {
        return (ActivityPremiumDetailsBinding) this.binding$delegate.getValue();
    }

    @Override
    public View getContentView() {
        return getBinding().content;
    }

    public final Object componentLock = new Object();

    public volatile ActivityComponentHolder componentManager;

    /**
     * Double-checked locking: the volatile field lets a thread see a holder published by another,
     * and the second null check under the lock keeps two racing callers from creating two holders.
     */
    public final ActivityComponentHolder getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentHolder(this);
                }
            }
        }
        return componentManager;
    }

    public boolean injected = false;

    /**
     * Stands in for super.onCreate: the base activity is created first and the component holder is
     * initialised right after, before any view work.
     */
    public final void initActivity(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponentManager().init();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public PremiumDetailsActivity() {
        super();
        ActivityMembersInjector injector = new unnamed.ActivityMembersInjector(this, 10);
        // The injector runs when the activity's context becomes available, which is before
        // onCreate, so injected fields are set by the time onCreate reads them.
        addOnContextAvailableListener(injector);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory with Hilt's activity factory so view models with injected
        // constructors can be built, while others still go to the original factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * The view model is resolved on first access; the producers supply its store, its factory and
     * its creation extras, in that order.
     */
    public final ViewModelLazy viewModel$delegate = new ViewModelLazy((Reflection.getOrCreateKotlinClass(PremiumDetailsViewModel.class)), new ViewModelProducer(this, 1), new ViewModelFactoryProducer(this, 0), new ViewModelProducer(this, 2));

    /**
     * Unlike the binding, this lazy value is built under a lock, so it may be read from any
     * thread.
     */
    public final LazyValue2 deferredValue = LazyFactory.synchronizedLazy(new ViewModelFactoryProducer(this, 1));

    /**
     * Read each time the menu is built or the info item is chosen; null or blank means there is
     * nothing to share.
     */
    public String shareUrl;
    public ViewModelFactoryScope menuController;
    public PromoCodeAnalytics promoCodeAnalytics;
    /** The start-up screens' router the injector hands the screen (AppComponent.newRouter). */
    public NavigationRouter router;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come first, because it runs the base onCreate and sets up the component before the
        // binding is touched.
        initActivity(savedInstanceState);
        ConstraintLayout root = getBinding().root;
        setContentViewSafely(root);
        setProgressBar((PriravikProgressBar) getBinding().progressLayout.progressBar);

        Object obj = getBinding().toolbarLayout.toolbar;
        // The toolbar from the included layout becomes the action bar, so getSupportActionBar()
        // below returns it.
        setSupportActionBar((Toolbar) obj);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            ViewUtils.applyStyle(actionBar, this);
            // The bar is fully configured and then hidden, so its up button, style and title are
            // ready if it is shown again.
            actionBar.hide();
            actionBar.setElevation(0.0f);
            actionBar.setTitle(getStringManager().getStringById(R.string.premium_program));
        }

        // Two loaders are launched that differ only in their last constructor argument; both run
        // in the lifecycle scope and are cancelled when the activity is destroyed.
        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(this), null, null, new PremiumDetailsLoader(this, null, 0), 3);
        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(this), null, null, new PremiumDetailsLoader(this, null, 1), 3);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String url = shareUrl;
        // The info menu is shown only when there is something to share.
        if (url != null && !StringsKt.isBlank(url)) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_premium_details, menu);
            // Tints the inflated menu icons with the IconLight color.
            DeepLinkNavigator.tintMenu(getColor(R.color.IconLight), menu);
        }
        // The base result is returned whether or not the menu was inflated.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the component holder after the base teardown has run.
        getComponentManager().release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // The up arrow goes through the back dispatcher, so it gets the same handling as a
            // back press.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        } else if (itemId == R.id.info) {
            String str = "";
            String url = shareUrl;
            if (url == null) {
                url = str;
            }
            // A null shareUrl becomes an empty string, so shareText always receives a non-null
            // text along with the app id.
            DeepLinkNavigator.shareText(this, url, getBuildConfiguration().getAppId());
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Without a menu there is nothing to prepare, and false keeps the menu from being shown.
        if (menu == null) return false;
        super.onPrepareOptionsMenu(menu);

        MenuItem item = menu.findItem(R.id.info);
        if (item != null) {
            Drawable icon = item.getIcon();
            if (icon != null) {
                Context context = this;
                // The color is read from the current theme attribute on each prepare; SRC_IN keeps
                // the icon's shape and replaces its color.
                int infoColor = TypefaceCompatBase.resolveThemeAttrData(R.attr.ActionBarMenuItemColor, context);
                icon.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(infoColor, BlendModeCompat.SRC_IN));
            }
        }
        // Returns true whatever the base call returned, so the menu is always shown.
        return true;
    }
}
