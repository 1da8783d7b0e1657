/*
 * An image view that, once attached, either starts a coroutine to show the logo or falls back to a
 * placeholder drawable. The constructor takes its collaborators from the application's Hilt entry
 * point and reads the placeholder resource from the LogoImageVIew attribute. onAttachedToWindow
 * then picks the path by asking DialogFactory whether the logo is enabled for the build
 * configuration.
 */
package com.priravik.feature.widget;

import androidx.lifecycle.ViewTreeLifecycleOwner;

import androidx.lifecycle.LifecycleOwnerKt;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.ActivityRouter;
import unnamed.AppComponent;
import unnamed.AppInfoProvider;
import dagger.hilt.android.EntryPointAccessors;
import unnamed.CoroutineDispatchers;
import unnamed.CoroutineLauncher;
import unnamed.DialogFactory;
import androidx.lifecycle.LifecycleOwner;
import kotlin.Result;
import com.pyaterochka.client.R;
import unnamed.SuspendStateDispatcher;

public final class LogoImageVIew extends AppCompatImageView {
    public final AppInfoProvider buildConfiguration;
    public final AppComponent entryPoint;
    public final CoroutineDispatchers loginUseCase;
    /**
     * Zero means no placeholder: either the attribute was absent or reading it failed.
     */
    public final int placeholderResId;
    public final ActivityRouter stringSystemParameterUseCase;

    public LogoImageVIew(Context context) {
        // Mask 6 has the 2 bit set, so this constructor reads no XML attributes.
        this(context, null, 6);
    }

    public LogoImageVIew(Context context, AttributeSet attributeSet) {
        // Mask 4 lacks the 2 bit, so the given attributes are used.
        this(context, attributeSet, 4);
    }

    public final AppInfoProvider getBuildConfiguration() {
        return this.buildConfiguration;
    }

    public final AppComponent getEntryPoint() {
        return this.entryPoint;
    }

    public final CoroutineDispatchers getGetLoginUseCase() {
        return this.loginUseCase;
    }

    public final ActivityRouter getGetStringSystemParameterUseCase() {
        return this.stringSystemParameterUseCase;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The coroutine runs in the lifecycleScope of the nearest lifecycle owner, so it is
        // cancelled when that lifecycle is destroyed. With no owner in the view tree, nothing is
        // launched and no placeholder is set either.
        if (DialogFactory.isLogoEnabled(this.buildConfiguration)) {
            LifecycleOwner findLifecycleOwner = ViewTreeLifecycleOwner.get(this);
            if (findLifecycleOwner != null) {
                CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(findLifecycleOwner), null, null, new SuspendStateDispatcher(this, null, 18), 3);
            }
            return;
        }
        // With the logo disabled, the placeholder from the logo attribute, if any, is shown instead.
        if (this.placeholderResId != 0) {
            setImageDrawable(getContext().getDrawable(this.placeholderResId));
        }
    }

    public LogoImageVIew(Context context, AttributeSet attributeSet, int defaultsMask) {
        // Bit 2 of the mask leaves the attribute set out
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, 0);
        // The local is nulled as well, so the attribute read below uses the same set the
        // superclass received.
        if ((defaultsMask & 2) != 0) {
            attributeSet = null;
        }
        Context applicationContext = context.getApplicationContext();
        applicationContext.getClass();
        // All four fields are taken from this one entry point, so the component must be ready by
        // the time the view is inflated.
        AppComponent entryPoint2 = EntryPointAccessors.fromApplication(applicationContext, AppComponent.class);
        this.entryPoint = entryPoint2;
        AppComponent appComponent = (AppComponent) entryPoint2;
        this.loginUseCase = (CoroutineDispatchers) appComponent.loginUseCaseProvider.get();
        this.stringSystemParameterUseCase = (ActivityRouter) appComponent.activityRouterProvider.get();
        AppInfoProvider appInfoProvider = (AppInfoProvider) appComponent.buildConfigurationProvider.get();
        this.buildConfiguration = appInfoProvider;
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.LogoImageVIew, 0, 0);
        obtainStyledAttributes.getClass();
        int resourceId = 0;
        // Any failure while reading leaves resourceId at 0 and is dropped; the finally block
        // recycles the array on both paths.
        try {
            Result.Companion companion = Result.Companion;
            resourceId = obtainStyledAttributes.getResourceId(0, 0);
        } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
        } finally {
            obtainStyledAttributes.recycle();
        }
        this.placeholderResId = resourceId;
    }
}
