/*
 * Counts down an offer's lifetime and, on each tick, writes the remaining milliseconds into the
 * offer row's progress bar and tints it. When the countdown ends, it reports the offer's timeout
 * through the trip screen's view model. Both callbacks reach the screen through host.host, which
 * is cast to TripActivity.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.pyaterochka.client.R;
import com.priravik.priravik.feature.trip.TripActivity;

public final class TripProgressTimer extends CountDownTimer {
    public final OfferViewHolder binding;
    public final RouteAdapter host;
    public final AuctionOffer tripInfo;

    public TripProgressTimer(OfferViewHolder binding, RouteAdapter host, AuctionOffer offer, long millisInFuture) {
        // Ticks every 100 ms until millisInFuture has elapsed.
        super(millisInFuture, 100L);
        this.binding = binding;
        this.host = host;
        this.tripInfo = offer;
    }

    @Override
    public final void onFinish() {
        // host.host must be a TripActivity; the offer's id is passed to the view model's timeout
        // handler.
        TripActivity activity = (TripActivity) this.host.host;
        String offerId = this.tripInfo.offerId;
        ((OfferHandler) activity.getViewModel().offerActions.handler.getValue()).onOfferTimeout(offerId);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        ProgressBar progressBar = this.binding.progressBar;
        // Progress is set to the remaining milliseconds, so the bar's maximum must be on the same
        // millisecond scale.
        progressBar.setProgress((int) millisUntilFinished);
        Context context = (TripActivity) this.host.host;
        int color = progressBar.getContext().getColor(R.color.Accent);
        try {
            TypedValue value = new TypedValue();
            if (context != null) {
                Resources.Theme theme = context.getTheme();
                if (theme != null) {
                    theme.resolveAttribute(R.attr.SecondaryColor, value, true);
                }
            }
            int type = value.type;
            // TypedValue types 28 to 31 are the color-int types, and only those replace the Accent
            // default.
            if (type >= 28 && type <= 31) {
                color = value.data;
            }
        } catch (Throwable e) {
            // the accent color stays when the theme attribute cannot be read
        }
        Drawable progressDrawable = progressBar.getProgressDrawable();
        if (progressDrawable != null) {
            // SRC_IN tints the drawable's drawn pixels with the chosen color, and the theme lookup
            // and tint repeat on every tick.
            progressDrawable.setColorFilter(androidx.core.graphics.BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, androidx.core.graphics.BlendModeCompat.SRC_IN));
        }
    }
}
