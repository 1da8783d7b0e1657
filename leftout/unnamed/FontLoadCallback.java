/*
 * Receives a typeface that has loaded in the background and applies it to a weakly held TextView.
 * On API 28 and above it first applies the requested weight and italic flag. It then stores the
 * typeface in the shared TextAppearanceHelper. The typeface is set through a posted task if the
 * view is attached, or directly if it is not. Progress calls are ignored.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class FontLoadCallback extends CoroutineLauncher {
    public final TextAppearanceHelper textState;
    public final int weight;
    public final int style;
    public final WeakReference viewReference;

    public FontLoadCallback(TextAppearanceHelper textAppearanceHelper, int weight, int style, WeakReference weakReference) {
        this.textState = textAppearanceHelper;
        this.weight = weight;
        this.style = style;
        this.viewReference = weakReference;
    }

    @Override
    public final void onProgress(int i) {
    }

    @Override
    public final void onTypefaceLoaded(Typeface typeface) {
        if (Build.VERSION.SDK_INT >= 28) {
            int i = this.weight;
            // A weight of -1 means no weight was requested, so the typeface is used as loaded.
            if (i != -1) {
                // Bit 2 of style selects italic: style 3 gives italic, while style 1 does not.
                typeface = TypefaceCompatHelper.createWithWeight(typeface, i, (this.style & 2) != 0);
            }
        }
        TextAppearanceHelper textAppearanceHelper = this.textState;
        // If fontPending is false, the loaded typeface is dropped and nothing changes.
        if (textAppearanceHelper.fontPending) {
            textAppearanceHelper.fontTypeface = typeface;
            // The view may have been collected during loading; the typeface is still stored, but
            // no view is updated.
            TextView textView = (TextView) this.viewReference.get();
            if (textView != null) {
                int i2 = textAppearanceHelper.typefaceStyle;
                // An attached view is updated later through post; a detached one is changed at
                // once.
                if (textView.isAttachedToWindow()) {
                    textView.post(new ApplyTypefaceTask(textView, typeface, i2));
                    return;
                }
                SettingsCache settingsCache = FontVariationHelper.cache;
                String fontVariationSettings = textView.getFontVariationSettings();
                // Variation settings are cleared before the typeface change and restored after it.
                if (!TextUtils.isEmpty(fontVariationSettings)) {
                    FontVariationHelper.setFontVariationSettings(textView, null);
                }
                textView.setTypeface(typeface, i2);
                if (TextUtils.isEmpty(fontVariationSettings)) {
                    return;
                }
                FontVariationHelper.setFontVariationSettings(textView, fontVariationSettings);
            }
        }
    }
}
