/*
 * Coil image target that writes a loaded drawable into an ImageView. onStart and onError change
 * nothing on the view. On success, variant 0 also makes the view visible, while any other variant
 * only sets the image and leaves visibility alone.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ImageViewTarget implements coil.target.Target {
    public final int variant;
    public final ImageView imageView;

    public ImageViewTarget(ImageView imageView, int i) {
        this.variant = i;
        this.imageView = imageView;
    }

    private final void ignore(Drawable drawable) {}

    private final void discard(Drawable drawable) {}

    private final void drop(Drawable drawable) {}

    private final void skip(Drawable drawable) {}

    @Override
    public void onError(Drawable drawable) {
        int i = this.variant;
    }

    @Override
    public void onStart(Drawable drawable) {
        int i = this.variant;
    }

    @Override
    public void onSuccess(Drawable drawable) {
        final int i = this.variant;
        ImageView imageView = this.imageView;
        switch (i) {
            case 0:
                imageView.setImageDrawable(drawable);
                // 0 is View.VISIBLE, so a view that started hidden appears once its image loads.
                imageView.setVisibility(0);
                return;
            default:
                imageView.setImageDrawable(drawable);
                return;
        }
    }
}
