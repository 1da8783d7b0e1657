/*
 * Applies a delivered Typeface to a held text view, and kind picks the route: 0 for an
 * AppCompatButton, 1 for a FontView, and any other value for an AppCompatTextView.
 */
package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

public final class TypefaceCallback implements TypefaceConsumer {
    public final int kind;
    public final TextView textView;

    public TypefaceCallback(TextView textView, int kind) {
        this.kind = kind;
        this.textView = textView;
    }

    @Override // unnamed.TypefaceConsumer
    public final void accept(Object obj) {
        int kind = this.kind;
        TextView textView = this.textView;
        // The view is cast to the type its kind implies, so a kind that does not fit the view
        // throws ClassCastException when a typeface arrives.
        switch (kind) {
            case 0:
                AppCompatButton.a((AppCompatButton) textView, (Typeface) obj);
                return;
            case 1:
                FontView.applyTypeface((FontView) textView, (Typeface) obj);
                return;
            default:
                AppCompatTextView.g((AppCompatTextView) textView, (Typeface) obj);
                return;
        }
    }
}
