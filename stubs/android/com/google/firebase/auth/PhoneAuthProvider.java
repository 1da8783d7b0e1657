/* Stand-in for firebase-auth (not served): Firebase's phone check can't be reached here, so each
 * request fails on the main thread with FirebaseApiNotAvailableException, which the app's error
 * path shows as "API not available" and the app's own SMS sign-in (through its backend) remains. */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApiNotAvailableException;
import com.google.firebase.FirebaseException;

public class PhoneAuthProvider {
    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        new Handler(Looper.getMainLooper()).post(() -> callbacks.onVerificationFailed(
                new FirebaseApiNotAvailableException("Firebase phone sign-in is not available")));
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }
    }

    /** Lets a later request resend the code of an earlier one. */
    public static class ForceResendingToken {
    }
}
