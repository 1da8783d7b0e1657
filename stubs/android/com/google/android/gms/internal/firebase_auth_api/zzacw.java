/* Stand-in for firebase-auth (not served): the R8-named error for a server answer that can't be
 * parsed, which the app's copy of its response parsers returns. */
package com.google.android.gms.internal.firebase_auth_api;

public class zzacw extends Exception {
    public zzacw(String message, Throwable cause) {
        super(message, cause);
    }
}
