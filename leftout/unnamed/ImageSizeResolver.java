/*
 * Works out the pixel rectangle for an inline image from optional width and height specs, which
 * can be absolute values, "em" multiples of the text size, or "%" of the maximum width, while
 * keeping the drawable's aspect ratio where only one side is fixed.
 */
package unnamed;

import android.graphics.Rect;

public final class ImageSizeResolver extends SettingKeyFactory {
    /**
     * Units other than "em" are taken as pixels; adding 0.5 before truncating rounds, so 1.5em at
     * text size 14 gives 21.
     */
    public static int toPixels(SizeValue dimension, float textSize) {
        float value = dimension.value;
        if ("em".equals((String) dimension.unit)) {
            value *= textSize;
        }
        return (int) (value + 0.5f);
    }

    @Override // unnamed.SettingKeyFactory
    public final Rect resolveBounds(SizedImage image) {
        SizeSpec size = image.sizeSpec;
        Rect bounds = image.drawable.getBounds();
        int maxWidth = image.maxWidth;
        float textSize = image.textSize;
        // Without a spec, oversized images are scaled down to maxWidth, e.g. 800x600 with maxWidth
        // 400 becomes 400x300.
        if (size == null) {
            int boundsWidth = bounds.width();
            if (boundsWidth <= maxWidth) {
                return bounds;
            }
            return new Rect(0, 0, maxWidth, (int) ((((float) bounds.height()) / (((float) boundsWidth) / ((float) maxWidth))) + 0.5f));
        }
        SizeValue width = size.width;
        SizeValue height = size.height;
        int heightPx = bounds.height();
        float ratio = ((float) bounds.width()) / ((float) heightPx);
        if (width != null) {
            // A percentage width is relative to maxWidth, so 50% of 400 gives 200.
            int pixels = "%".equals((String) width.unit) ? (int) (((width.value / 100.0f) * ((float) maxWidth)) + 0.5f) : toPixels(width, textSize);
            // A missing or percentage height is derived from the width and the bounds'
            // width-to-height ratio.
            if (height == null || "%".equals((String) height.unit)) {
                heightPx = (int) ((((float) pixels) / ratio) + 0.5f);
            } else {
                heightPx = toPixels(height, textSize);
            }
            return new Rect(0, 0, pixels, heightPx);
        }
        // Only a height is given: the width follows from the ratio; otherwise the drawable's
        // bounds are returned unchanged.
        if (height != null && !"%".equals((String) height.unit)) {
            int heightPixels = toPixels(height, textSize);
            bounds = new Rect(0, 0, (int) ((((float) heightPixels) * ratio) + 0.5f), heightPixels);
        }
        return bounds;
    }
}
