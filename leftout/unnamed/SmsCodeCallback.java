/*
 * Receives the outcome of one SMS code request for a phone number and passes it on to every
 * callback queued on that number's PendingRequest in the owning SmsManager. A failure is logged,
 * the pending request is dropped, and a snapshot of its callbacks is notified. A sent code is
 * forwarded, recorded on the request, and then scheduled for retry, removed, or has its stored
 * code cleared, depending on the request's retry fields.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;

public final class SmsCodeCallback extends SmsCallback {
    public final SmsManager owner;
    public final String phoneNumber;

    public SmsCodeCallback(SmsManager smsManager, SmsCallback smsCallback, String phoneNumber) {
        // Copies the session id and timeout of the wrapped callback; the wrapped callback itself
        // is not kept.
        super(smsCallback.sessionId, smsCallback.timeoutMillis);
        this.owner = smsManager;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onFailure(Status status) {
        CallbacksFactory callbacksFactory = SmsManager.logger;
        String message = Messages.concat("SMS verification code request failed: ", BaseFlag.describe(status.a), " ", status.b);
        int index = 0;
        callbacksFactory.error(message);
        SmsManager smsManager = this.owner;
        HashMap pendingRequests = smsManager.pendingRequests;
        String phone = this.phoneNumber;
        PendingRequest pendingRequest = (PendingRequest) pendingRequests.get(phone);
        // With no pending request for the number, only the log line is written.
        if (pendingRequest != null) {
            // Callbacks are copied before the request is removed, so the loop walks the list as it
            // was when the failure arrived.
            ArrayList callbacks = new ArrayList<>();
            callbacks.addAll(pendingRequest.callbacks);
            smsManager.removePendingRequest(phone);
            int size = callbacks.size();
            while (index < size) {
                Object callback = callbacks.get(index);
                index++;
                ((SmsCallback) callback).onFailure(status);
            }
        }
    }

    @Override
    public final void onCodeSent(String str) {
        CallbacksFactory callbacksFactory = SmsManager.logger;
        int index = 0;
        callbacksFactory.info("onCodeSent");
        SmsManager smsManager = this.owner;
        HashMap pendingRequests = smsManager.pendingRequests;
        String phone = this.phoneNumber;
        PendingRequest pendingRequest = (PendingRequest) pendingRequests.get(phone);
        if (pendingRequest != null) {
            ArrayList callbacks = pendingRequest.callbacks;
            int size = callbacks.size();
            while (index < size) {
                Object callback = callbacks.get(index);
                index++;
                ((SmsCallback) callback).onCodeSent(str);
            }
            // Marks the request as sent and keeps the session info only after every queued
            // callback has been told.
            pendingRequest.codeSent = true;
            pendingRequest.sessionInfo = str;
            // With retryDelay 0 or below, the request finishes here: it is looked up again,
            // scheduleRetry runs unless it was auto-verified, and it is removed.
            if (pendingRequest.retryDelay <= 0L) {
                PendingRequest currentRequest = (PendingRequest) pendingRequests.get(phone);
                if (currentRequest != null) {
                    if (!currentRequest.autoVerified) {
                        smsManager.scheduleRetry(phone);
                    }
                    smsManager.removePendingRequest(phone);
                    return;
                }
            } else {
                // With a positive delay, a request that cannot retry gets scheduleRetry; otherwise
                // a non-empty savedCode leads to clearExpiredCode. Example: retryDelay 5000,
                // canRetry true and an empty savedCode change nothing further.
                if (!pendingRequest.canRetry) {
                    smsManager.scheduleRetry(phone);
                    return;
                }
                if (!CommonUtils2.isNullOrEmpty(pendingRequest.savedCode)) {
                    SmsManager.clearExpiredCode(smsManager, phone);
                }
            }
        }
    }
}
