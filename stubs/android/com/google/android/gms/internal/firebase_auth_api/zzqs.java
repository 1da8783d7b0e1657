/* Stand-in for firebase-auth (not served): the R8-named unchecked wrapper of a crypto failure in
 * its shaded crypto code, which the app's copy of that code throws. */
package com.google.android.gms.internal.firebase_auth_api;

public class zzqs extends RuntimeException {
    public zzqs(Throwable cause) {
        super(cause);
    }
}
