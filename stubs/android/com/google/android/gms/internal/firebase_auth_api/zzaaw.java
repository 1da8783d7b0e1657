/* Stand-in for firebase-auth (not served): the R8-named error for JSON that can't be read into a
 * map, which the app's copy of its JSON parser throws. */
package com.google.android.gms.internal.firebase_auth_api;

public class zzaaw extends RuntimeException {
    public zzaaw(Throwable cause) {
        super(cause);
    }
}
