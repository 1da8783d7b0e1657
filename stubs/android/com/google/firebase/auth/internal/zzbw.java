/* Stand-in for firebase-auth (not served): the library's own (R8-named) error for a reCAPTCHA
 * config that can't be fetched, which the app's code tells apart from other failures. */
package com.google.firebase.auth.internal;

import com.google.firebase.FirebaseException;

public class zzbw extends FirebaseException {
    public zzbw(String message) {
        super(message);
    }
}
