/*
 * Holds a screen's observable state as FlowLiveData fields plus loading, refresh and error flags;
 * postInt and postBoolean create their LiveData on first use and deliver values through
 * postValueSafely, which picks the delivery method by thread.
 */
package unnamed;

import android.os.Looper;

public class ObservableViewModel extends BaseViewModel {
    public boolean autoRefresh;
    public TopUpMethodBinding firstSubscription;
    public FlowLiveData progressLiveData;
    public int retryCount;
    public int statusCode;

    public FlowLiveData stateLiveData;
    public FlowLiveData errorSucessLiveData;
    public PaymentDisplayInfo paymentDisplayInfo;
    public FlowLiveData messageLiveData;
    public FlowLiveData booleanLiveData;
    public boolean isLoading;
    public boolean isRefreshing;
    public FlowLiveData intLiveData;
    public FlowLiveData dataLiveData;
    public boolean hasLoadedData;
    public TopUpMethodBinding cachedAmount;
    public ActivityBinding cachedPaymentId;
    public TaskHandler paymentMethodLiveData;
    public String cachedTopUpPromo;
    public boolean hasError;
    public boolean isActive;
    public TopUpMethodBinding topUpMethodBinding;
    public FlowLiveData resultLiveData;

    {
        // The initializer runs before any constructor body, so every instance starts with auto
        // refresh on and zero status and retry counts.
        this.statusCode = 0;
        this.autoRefresh = true;
        this.retryCount = 0;
    }

    // Sets the value directly on the main thread, otherwise posts it.
    public static void postValueSafely(FlowLiveData liveData, Object value) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            liveData.setValue(value);
        } else {
            // postValue hands the value to the main thread later; if several are posted before it
            // runs, observers see only the last.
            liveData.postValue(value);
        }
    }

    public final int getStatusCode() {
        // The result depends only on whether firstSubscription is set, giving 15 or 0, and never
        // reads the statusCode field.
        return this.firstSubscription != null ? 15 : 0;
    }

    public final void postInt(int value) {
        FlowLiveData liveData = this.intLiveData;
        if (liveData == null) {
            liveData = new FlowLiveData();
            this.intLiveData = liveData;
        }
        postValueSafely(liveData, value);
    }

    public final void postBoolean(boolean value) {
        FlowLiveData liveData = this.booleanLiveData;
        if (liveData == null) {
            liveData = new FlowLiveData();
            this.booleanLiveData = liveData;
        }
        postValueSafely(liveData, value);
    }
}
