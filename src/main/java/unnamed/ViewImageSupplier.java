/*
 * Supplies objects for ViewImageActivity on demand, with kind choosing which one. Kind 0 returns
 * the launching intent's extras. Kind 1 inflates the image-viewer layout and binds its views. Kind
 * 2 returns the activity's ViewModelStore, and any other kind returns its default view-model
 * creation extras. Kinds 0 and 1 report the problem and return null when what they need is
 * missing.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.priravik.feature.chat.live_chat.ui.ViewImageActivity;
import com.priravik.feature.widget.PriravikProgressBar;

import kotlin.jvm.functions.Function0;

public final class ViewImageSupplier implements Function0 {
    public final int kind;
    public final ViewImageActivity activity;

    public ViewImageSupplier(ViewImageActivity viewImageActivity, int i) {
        this.kind = i;
        this.activity = viewImageActivity;
    }

    @Override
    public final Object invoke() {
        // Kind is fixed at construction, so one instance always supplies the same sort of object.
        switch (this.kind) {
            case 0:
                Intent intent = this.activity.getIntent();
                // The intent is checked before its extras, so the report says which of the two is
                // missing.
                if (intent == null) {
                    Preconditions.illegalState("Activity " + this.activity + " has a null Intent");
                    return null;
                }
                Bundle extras = intent.getExtras();
                if (extras == null) {
                    Errors.failWithParts("Activity ", this.activity, " has null extras in ", intent);
                    return null;
                }
                return extras;
            case 1:
                LayoutInflater layoutInflater = this.activity.getLayoutInflater();
                layoutInflater.getClass();
                // The layout is inflated with no parent and not attached; its root is cast to
                // FrameLayout when the binding is built.
                View view = layoutInflater.inflate(com.pyaterochka.client.R.layout.activity_view_image, null, false);
                // i always holds the id being looked up, so the error message names the first view
                // not found. For example, when the back button is absent, i is btn_back.
                int i = com.pyaterochka.client.R.id.attachment_image;
                ImageView imageView = (ImageView) CoroutineLauncher.findViewByIdRecursive(view, com.pyaterochka.client.R.id.attachment_image);
                if (imageView != null) {
                    i = com.pyaterochka.client.R.id.btn_back;
                    FrameLayout frameLayout = (FrameLayout) CoroutineLauncher.findViewByIdRecursive(view, com.pyaterochka.client.R.id.btn_back);
                    if (frameLayout != null) {
                        i = com.pyaterochka.client.R.id.loader;
                        PriravikProgressBar priravikProgressBar = (PriravikProgressBar) CoroutineLauncher.findViewByIdRecursive(view, com.pyaterochka.client.R.id.loader);
                        if (priravikProgressBar != null) {
                            // Reached only when the image, the back button and the loader are all
                            // found.
                            return new ViewImageBinding((FrameLayout) view, imageView, frameLayout, priravikProgressBar);
                        }
                    }
                }
                Preconditions.throwNullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
                return null;
            case 2:
                return this.activity.getViewModelStore();
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
