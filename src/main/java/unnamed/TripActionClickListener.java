/*
 * Click listener for an auction offer: it reaches the TripActivity through the adapter's host,
 * takes the offer id, and launches an OfferResponseAction on the activity's view model through
 * CoroutineLauncher.
 */
package unnamed;

import android.view.View;

import com.priravik.priravik.feature.trip.TripActivity;

public final class TripActionClickListener implements View.OnClickListener {
    public final RouteAdapter host;
    public final AuctionOffer holder;
    public final int mode;

    public TripActionClickListener(RouteAdapter host, AuctionOffer holder, int mode) {
        this.mode = mode;
        this.host = host;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Both modes start an OfferResponseAction on the trip view model for this offer id. Mode 0
        // (the reject button) passes kind 1, the decline, and any other mode (accept) passes 0.
        int mode = this.mode;
        AuctionOffer holder = this.holder;
        RouteAdapter host = this.host;

        if (mode != 0) {
            // The adapter's host must be a TripActivity, otherwise the cast throws
            // ClassCastException.
            TripActivity activity = (TripActivity) host.host;
            String hash = holder.offerId;
            // A null activity or offer id throws NullPointerException here, before any coroutine
            // starts.
            activity.getClass();
            hash.getClass();
            OrderViewModel2 viewModel = activity.getViewModel();
            // The view model is passed both to the launcher and into the action.
            CoroutineLauncher.launch(viewModel, null, null, (kotlin.jvm.functions.Function2) new OfferResponseAction(viewModel, hash, 0), 3);
        } else {
            TripActivity activity = (TripActivity) host.host;
            String hash = holder.offerId;
            activity.getClass();
            hash.getClass();
            OrderViewModel2 viewModel = activity.getViewModel();
            CoroutineLauncher.launch(viewModel, null, null, (kotlin.jvm.functions.Function2) new OfferResponseAction(viewModel, hash, 1), 3);
        }
    }
}
