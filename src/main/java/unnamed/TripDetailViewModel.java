/*
 * Backs a trip detail screen. The constructor resolves a ride id from the launch intent, shows the
 * matching cached trip when there is one, and otherwise loads it on a background dispatcher. The
 * screen closes when there is no id or no usable trip. Trip updates from the tracker restart the
 * load. A chat order view, error/logout/detail events and two analytics calls are built on top of
 * the loaded trip.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

public final class TripDetailViewModel extends ScopedViewModel implements TripListener {
    /**
     * Only loads started by onUpdatedTrips are stored here, so only those can be cancelled by a
     * later update.
     */
    public Job updateJob;
    public final TicketRepository scope;
    public final OrderRepository trackerWrapper;
    public final LiveValue closeScreen;
    public final LiveValue closeScreenData;
    public final LiveValue trip;
    public final LiveValue tripData;
    public final IntState firstState;
    public final IntState firstStateData;
    public final IntState secondState;
    public final IntState secondStateData;
    /**
     * Holds -1 when no id was found.
     */
    public final long rideId;
    /** ChatSuspendAction's reload request for the chat's trip, on this screen's events (nothing collects them yet). */
    public final kotlinx.coroutines.flow.MutableSharedFlow<Object> events = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(0, 0, kotlinx.coroutines.channels.BufferOverflow.SUSPEND);
    public final Object reloadEvent = ChatEffect.ReloadEvent.INSTANCE;

    public TripDetailViewModel(TicketRepository scope, OrderRepository trackerWrapper, FeatureFlags featureFlags, TripLogger tripSettings, Intent intent) {
        Long parsedId;
        String idParam;
        this.scope = scope;
        this.trackerWrapper = trackerWrapper;
        this.closeScreen = new LiveValue();
        // Each Data field is the same object as the field before it, not a copy.
        this.closeScreenData = this.closeScreen;
        this.trip = new LiveValue();
        this.tripData = this.trip;
        this.firstState = new IntState(0);
        this.firstStateData = this.firstState;
        this.secondState = new IntState(0);
        this.secondStateData = this.secondState;
        Uri data = intent.getData();
        // Stays -1 unless a source supplies an id. With the flag on, a link "?id=42" gives 42,
        // while "?id=abc" fails toLongOrNull and keeps -1. With the flag off, the link's id is
        // ignored and -1 is kept.
        long id = -1;
        // Links carry the ride id as the "id" query parameter, plain intents as an extra.
        if (data == null) {
            id = intent.getLongExtra("ride_id", -1L);
        } else if (FlagUtils.isEnabled(featureFlags.value) && data.getQueryParameterNames().contains("id") && (idParam = data.getQueryParameter("id")) != null && (parsedId = StringsKt.toLongOrNull(idParam)) != null) {
            id = parsedId.longValue();
        }
        this.rideId = id;
        List trips = CollectHelper.toArrayList((List) tripSettings.get("Trips"));
        if (trips != null) {
            OrderStatus orderStatus = null;
            int size = trips.size();
            // Linear search; the first trip whose id equals rideId wins.
            for (int i = 0; i < size; i++) {
                OrderStatus candidate = (OrderStatus) trips.get(i);
                if (candidate.getId() == this.rideId) {
                    orderStatus = candidate;
                    break;
                }
            }
            if (orderStatus != null) {
                applyTrip(orderStatus);
                // Only this cached path calls setRequestActive, and its return skips the
                // background load.
                this.trackerWrapper.setRequestActive(this, true);
                return;
            }
        }
        if (this.rideId == -1) {
            // setValue runs synchronously here on the constructing thread, closing the screen
            // before any load.
            this.closeScreen.setValue(Boolean.TRUE);
        } else {
            CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
            CoroutineLauncher.launch(this, BackgroundDispatcher.INSTANCE, null, new TripLoadBlock(this, this, null), 2);
        }
    }

    /**
     * Uses postValue so it can be called off the main thread. A null trip, or one whose
     * isFeature2Active is false, closes the screen instead of showing it.
     */
    public final void applyTrip(OrderStatus orderStatus) {
        boolean isFeature2Active;
        if (orderStatus != null) {
            isFeature2Active = orderStatus.isFeature2Active();
        } else {
            isFeature2Active = false;
        }
        if (isFeature2Active) {
            this.trip.postValue(orderStatus);
        } else {
            this.closeScreen.postValue(Boolean.TRUE);
        }
    }

    // TripLoadBlock's names: the trip tracker it loads from, the trip it hands back (a trip that is
    // no order closes the screen), and the close flag.
    public final OrderRepository getStore() {
        return this.trackerWrapper;
    }

    public final void setTrip(Trip trip) {
        applyTrip(trip instanceof OrderStatus ? (OrderStatus) trip : null);
    }

    public final LiveValue getMutableFinished() {
        return this.closeScreen;
    }

    @Override
    public final void onTripsChanged(List trips) {
        onUpdatedTrips(trips);
    }

    @Override
    public final void onUpdatedTrips(List tripList) {
        if (this.rideId == -1) {
            // Without a ride id, an update closes the screen rather than loading.
            this.closeScreen.setValue(Boolean.TRUE);
            return;
        }
        AppLog.debug(this, "onUpdatedTrips()");
        Job job = this.updateJob;
        if (job != null) {
            // Cancels the previous load before starting the next one, so updates do not stack up
            // parallel loads.
            job.cancel(null);
        }
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        this.updateJob = CoroutineLauncher.launch(this, BackgroundDispatcher.INSTANCE, null, new TripLoadBlock(this, null), 2);
    }

    @Override
    public final void release() {
        // Detaches this view model from trackerWrapper as a listener.
        this.trackerWrapper.removeListener(this);
    }

    // Inferred: what the driver chat (ChatActivity) reads. The chat's order is
    // the loaded trip (trip, by the id the screen was started with): its id, status and the driver's phone, with the
    // order's second phone as the number to dial instead. Errors, logout and order details are plain events the
    // view model posts to; the two tracking calls go to the chat's analytics (set by ScreenViewModelFactory 6).
    public ChatAnalytics analytics;
    private androidx.lifecycle.MediatorLiveData<SearchResult> order;
    public final androidx.lifecycle.MutableLiveData<Throwable> showError = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Object> logout = new androidx.lifecycle.MutableLiveData<>();
    /**
     * With one buffer slot and DROP_OLDEST, tryEmit never fails, and a slow collector sees only
     * the newest pending id.
     */
    public final kotlinx.coroutines.flow.MutableSharedFlow<Long> openOrderDetailsEvent = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(0, 1, kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST);

    public final androidx.lifecycle.LiveData<SearchResult> getOrder() {
        // Built on first call and reused afterwards. Each value of trip is mapped through
        // chatOrderOf.
        if (this.order == null) {
            androidx.lifecycle.MediatorLiveData<SearchResult> chatOrder = new androidx.lifecycle.MediatorLiveData<>();
            chatOrder.addSource(this.trip, value -> chatOrder.setValue(chatOrderOf((OrderStatus) value)));
            this.order = chatOrder;
        }
        return this.order;
    }

    private static SearchResult chatOrderOf(OrderStatus status) {
        // A null trip maps to a null order, and missing phones become "". For order id 42, the
        // result is SearchResult("42", statusCode, [SearchSuggestion("42", driverPhone,
        // secondPhone)]).
        if (status == null) return null;
        String phone = status.getDriverPhone() != null ? status.getDriverPhone() : "";
        String otherPhone = status.getPhoneSecondary() != null ? status.getPhoneSecondary() : "";
        return new SearchResult(String.valueOf(status.getOrderId()), status.getStatusCode(),
                java.util.Collections.singletonList(new SearchSuggestion(String.valueOf(status.getOrderId()), phone, otherPhone)));
    }

    public final void onTrackTransitionToCallScreen() {
        // Uses the screen's own rideId with no contact, while the return event takes ids from the
        // caller.
        track("pChatCallDriver", String.valueOf(this.rideId), null);
    }

    public final void onTrackReturnFromTripChat(String orderId, String contactId) {
        track("pChatCallCenter", orderId, contactId);
    }

    private void track(String name, String orderId, String contactId) {
        // Nothing is tracked until analytics has been set.
        if (this.analytics == null) return;
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("o_id", orderId);
        // contact_id is only added when one was given.
        if (contactId != null) params.put("contact_id", contactId);
        this.analytics.tracker.track(new AnalyticsEvent(4, name, params));
    }
}
